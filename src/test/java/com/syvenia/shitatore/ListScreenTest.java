/*
 * Robolectric tests of the list screen: what rows show in each mode, how the growth icon follows
 * stored counts, how a play is judged, counted and shown, how time attack keeps world and own
 * bests, and how back returns to the top screen. Screens are started through Host, and results are
 * read as the flattened text of dialogs and rows.
 */
package com.syvenia.shitatore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.widget.ListView;

import com.syvenia.mdlExtension.ListRowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.speech.TimeFormat;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    /**
     * Today's date in the row's last-play format, fixed when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

    private static int prefixImage(ActivityList list, int row) {
        ListView listView = list.findViewById(R.id.lstvew_list_main);
        // Reads the icon id from the adapter's item, not from a drawn view.
        return ((ListRowItem) listView.getAdapter().getItem(row)).getPrefixImage();
    }

    private static SharedPreferences store() {
        // Mode 0 is MODE_PRIVATE; the counts and dates the screen shows come from this file, as
        // the test below shows by writing to it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataSave", 0);
    }

    /** The result shows for 3 s, then the dialog closes and the row is redrawn. */
    private static void awaitResultClosed() {
        // Polls for up to 8 s until the latest dialog is no longer showing.
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 8000);
    }

    @Test
    public void listShowsTheModesTwisters() {
        // On a fresh install mode 0 lists its twisters with zero counts and no last-play date.
        ActivityList list = Host.startList(0);

        assertEquals(list.getString(R.string.str_play1_name), list.<android.widget.TextView>findViewById(R.id.txtvew_list_title).getText());
        assertEquals(3, list.<ListView>findViewById(R.id.lstvew_list_main).getAdapter().getCount());
        String row = Host.rowText(list, 0);
        assertTrue(row, row.contains("生麦生米生卵\nなまむぎなまごめなまたまご\nOK：0回    実施：0回\n最終実施日：―"));
        assertEquals(R.drawable.img_flower_seichou1, prefixImage(list, 0));

        // Time attack rows show dashes for both records and the no-record icon until a time
        // exists.
        ActivityList timeAttack = Host.startList(2);
        assertTrue(Host.rowText(timeAttack, 0).contains("世界記録：-秒    自己ベスト：-秒"));
        assertEquals(R.drawable.img_icon_no, prefixImage(timeAttack, 0));
    }

    @Test
    public void growthIconFollowsOkCountAndLastPlay() {
        long now = System.currentTimeMillis();
        // Each case is an OK count, a last-play time and the expected icon; 4 still gives the
        // first stage and 5 the second, and at 75 a play one day ago gives stage 7 while two days
        // ago gives stage 8.
        Object[][] cases = {
                {4, now, R.drawable.img_flower_seichou1}, {5, now, R.drawable.img_flower_seichou2},
                {10, now, R.drawable.img_flower_seichou3}, {20, now, R.drawable.img_flower_seichou4},
                {35, now, R.drawable.img_flower_seichou5}, {55, now, R.drawable.img_flower_seichou6},
                {75, now - 86_400_000L, R.drawable.img_flower_seichou7}, {75, now - 2 * 86_400_000L, R.drawable.img_flower_seichou8}};
        for (Object[] c : cases) {
            // Both values are stored as strings under keys ending in the first twister's number,
            // and commit writes them before the screen starts.
            store().edit().putString("COUNT-OK_1", c[0].toString()).putString("LD_1", c[1].toString()).commit();
            // A new screen per case makes the adapter read the freshly stored values.
            assertEquals("OK count " + c[0], c[2], prefixImage(Host.startList(0), 0));
        }
    }

    @Test
    public void playJudgedOkIsCountedAndShown() {
        ActivityList list = Host.startList(0);
        ShadowSpeechRecognizer recognizer = Host.tapMicrophone(list, 0);
        assertTrue("the countdown ends on the twister", Host.dialogText().contains("生麦生米生卵"));

        // Only the second candidate holds the twister, which is enough for OK.
        recognizer.triggerOnResults(Host.results("なまむぎ", "生麦生米生卵です"));
        // Joins any background request the judgment started before checking the dialog.
        Host.awaitHttp();
        assertTrue(Host.dialogText().contains("判定OK"));

        awaitResultClosed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the result closes, the OK count and the play count are both 1 and the last play is
        // today.
        assertTrue(Host.rowText(list, 0).contains("OK：1回    実施：1回\n最終実施日：" + TODAY));
    }

    @Test
    public void missAndRecognizerErrorCountOnlyThePlay() {
        ActivityList list = Host.startList(0);
        // The last word differs, so this attempt is a miss.
        Host.tapMicrophone(list, 0).triggerOnResults(Host.results("なまむぎなまごめなまたまもの"));
        assertTrue(Host.dialogText().contains("判定できませんでした。"));
        awaitResultClosed();
        // A miss adds a play but no OK.
        assertTrue(Host.rowText(list, 0).contains("OK：0回    実施：1回"));

        // A recognizer error shows the same message and also counts as a play.
        Host.tapMicrophone(list, 0).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(Host.dialogText().contains("判定できませんでした。"));
        awaitResultClosed();
        assertTrue(Host.rowText(list, 0).contains("OK：0回    実施：2回"));
    }

    @Test
    public void timeAttackSavesWorldRecordAndOwnBest() throws Exception {
        ActivityList list = Host.startList(2);
        ShadowSpeechRecognizer recognizer = Host.tapMicrophone(list, 1);
        // A short real pause keeps the measured play time above 0, which formatSeconds would print
        // as a dash.
        Thread.sleep(30);
        recognizer.triggerOnResults(Host.results("赤パジャマ青パジャマ黄パジャマ"));
        Host.awaitHttp();
        String time = TimeFormat.formatSeconds(list.playTime);
        // The first time on a fresh install beats the empty world record, so both records take
        // this time and the icon becomes the king.
        assertTrue(Host.dialogText().contains("OK (TIME: " + time + "秒)（世界記録更新）"));
        awaitResultClosed();
        assertTrue(Host.rowText(list, 1).contains("世界記録：" + time + "秒    自己ベスト：" + time + "秒"));
        assertEquals(R.drawable.img_icon_king, prefixImage(list, 1));

        // Puts a 1 ms world record for level 7 on the service, which row 0's next attempt reads
        // back.
        Host.sendRecord(7, 1);
        recognizer = Host.tapMicrophone(list, 0);
        Thread.sleep(30);
        recognizer.triggerOnResults(Host.results("東京特許許可局長今日急遽休暇許可拒否"));
        Host.awaitHttp();
        // The own best still improves, but the faster world record from the service is what the
        // row shows.
        assertTrue(Host.dialogText().contains("（自己ベスト更新）"));
        awaitResultClosed();
        assertTrue("the faster record from the server is kept", Host.rowText(list, 0).contains("世界記録：0.001秒"));
        assertEquals(R.drawable.img_icon_chk, prefixImage(list, 0));

        // A reply with a line break is read as its number; an empty one still ends the attempt.
        list.onResult(0, list.playTime + "\n");
        // Given the play's own time as the reply, the dialog reports a new world record.
        assertTrue(Host.dialogText().contains("（世界記録更新）"));
        awaitResultClosed();
        list.onResult(0, "");
        // The dialog still shows the play's time after the empty reply.
        assertTrue(Host.dialogText().contains("OK (TIME: " + TimeFormat.formatSeconds(list.playTime) + "秒)"));
        awaitResultClosed();
    }

    @Test
    public void backButtonAndBackKeyReturnToTop() {
        // In mode 1 the back button starts the top screen and finishes this one.
        ActivityList list = Host.startList(1);
        list.findViewById(R.id.btn_list_back).performClick();
        assertEquals(ActivityTop.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        list = Host.startList(1);
        // The hardware back key leads to the top screen as well.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityTop.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
