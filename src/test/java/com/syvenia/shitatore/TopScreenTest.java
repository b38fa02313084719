/*
 * Robolectric tests that start the top screen through Host.startTop() and check its mode buttons,
 * its banner slot, the review prompt on the third launch, its handling of world records, and the
 * interstitial shown before the list screen. The activity and the tests share state through
 * PrefsStore: records sit under "WR_" plus the level id, and the time of the last interstitial
 * sits under "AD_LAST_SHOWN".
 */
package com.syvenia.shitatore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import app.speech.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class TopScreenTest {

    @Test
    public void startShowsThreeModesAndBanner() {
        ActivityTop top = Host.startTop();

        assertEquals(top.getString(R.string.str_play1_name), ((Button) top.findViewById(R.id.btn_top_play1)).getText());
        assertEquals(top.getString(R.string.str_play2_name), ((Button) top.findViewById(R.id.btn_top_play2)).getText());
        assertEquals(top.getString(R.string.str_play3_name), ((Button) top.findViewById(R.id.btn_top_play3)).getText());
        // The banner container must hold exactly one child, the banner view added at start.
        assertEquals(1, ((ViewGroup) top.findViewById(R.id.flyt_top_addmob)).getChildCount());
        // Null here means Robolectric recorded no AlertDialog of any kind during this test.
        assertNull("no review prompt on the first launch", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void thirdLaunchAsksForReview() {
        // Robolectric already runs the application's onCreate once before each test, so these two
        // calls make the activity started below the third launch.
        RuntimeEnvironment.getApplication().onCreate();
        RuntimeEnvironment.getApplication().onCreate();
        ActivityTop top = Host.startTop();

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued tasks lets any work the click posted run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syvenia.shitatore", store.getDataString());
    }

    @Test
    public void worldRecordsAreFetchedAndEnableTimeAttack() throws Exception {
        // The record is queued before the activity starts because the assertions right after
        // startTop expect it to be stored already.
        Host.sendRecord(9, 12005);
        ActivityTop top = Host.startTop();

        // Records are kept as strings under "WR_" plus the level id, so level 9 becomes "WR_9".
        assertEquals("12005", new PrefsStore(top).getString("WR_9", ""));
        // With a record stored, the third mode button must be enabled.
        assertTrue(top.findViewById(R.id.btn_top_play3).isEnabled());

        // A line break is not stored with a record, and a page of text is no record.
        top.onResult(0, "8=20000\n");
        // Both results go straight to onResult without the network, and the HTML error page comes
        // last, so it would overwrite WR_8 if it were read as records.
        top.onResult(0, "<b>Warning</b>: error\n");
        assertEquals("20000", new PrefsStore(top).getString("WR_8", ""));
    }

    @Test
    public void modeButtonShowsAdThenOpensList() {
        ActivityTop top = Host.startTop();
        top.findViewById(R.id.btn_top_play2).performClick();

        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(ActivityList.class.getName(), next.getComponent().getClassName());
        // The second button sends mode 1, so the buttons map to zero-based mode ids.
        assertEquals(1, next.getIntExtra(top.getString(R.string.activitydata_id_mode), -1));
        assertTrue(top.isFinishing());
        // The stamp written to AD_LAST_SHOWN is what marks the interstitial as shown.
        assertNotEquals("the interstitial was shown", "", new PrefsStore(top).getString("AD_LAST_SHOWN", ""));
    }

    @Test
    public void interstitialAtMostEvery180Seconds() {
        ActivityTop top = Host.startTop();
        PrefsStore prefs = new PrefsStore(top);

        // 100 s ago lies inside the 180 s gap, so this click must open the list without an ad.
        Date recent = new Date(System.currentTimeMillis() - 100_000);
        prefs.putDate("AD_LAST_SHOWN", recent);
        top.findViewById(R.id.btn_top_play1).performClick();
        assertEquals(ActivityList.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // Comparing whole seconds checks only that the click left the stored stamp as it was.
        assertEquals("no ad within 180 s", recent.getTime() / 1000, prefs.getDate("AD_LAST_SHOWN", null).getTime() / 1000);

        // 181 s ago is 1 s past the gap, so the next click must show an ad and restamp.
        prefs.putDate("AD_LAST_SHOWN", new Date(System.currentTimeMillis() - 181_000));
        top.findViewById(R.id.btn_top_play1).performClick();
        assertEquals(ActivityList.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // Passing means the stamp is at most 10 s old, so it was rewritten during the click.
        assertFalse("an ad after 180 s", prefs.getDate("AD_LAST_SHOWN", null).before(new Date(System.currentTimeMillis() - 10_000)));
    }
}
