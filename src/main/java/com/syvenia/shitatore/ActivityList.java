/*
 * Lists the tongue twisters for the game mode passed in the intent and runs one spoken attempt for
 * each row. A tap on a row's mic button stores the row index and twister id. The play countdown
 * (timer 0) then shows the sentence and, when it reaches zero, starts voice input. onSpeechResult
 * updates the play and OK counts and the last-play date in preferences, and on success sends the
 * time to the world-record service, whose reply onResult turns into a result message. The result
 * countdown (timer 1) then closes the dialog and redraws only the played row. All per-twister
 * statistics are stored in preferences under a prefix followed by the twister id, and each row's
 * icon is derived from them.
 */
package com.syvenia.shitatore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvenia.mdlExtension.BaseActivity;
import com.syvenia.mdlExtension.ColorPalette;
import com.syvenia.mdlExtension.ListRowItem;
import com.syvenia.mdlExtension.MultiLineAdapter;
import com.syvenia.mdlExtension.MultiLineRow;
import com.syvenia.mdlExtension.mdlButton;

import app.speech.CountdownTimer;
import app.speech.DebugLog;
import app.speech.HttpRequests;
import app.speech.util.NetworkCheck;
import app.speech.PrefsStore;
import app.speech.SpeechListener;
import app.speech.TimeFormat;
import app.speech.VoiceInput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One instance receives every callback it registers for: clicks, both countdown timers, speech
 * results, HTTP replies and dialog actions. The timerId and requestId arguments tell the sources
 * apart.
 */
public class ActivityList extends BaseActivity implements View.OnClickListener, CountdownTimer.CountdownListener, SpeechListener.SpeechResultCallback, HttpRequests.HttpCallback, BaseActivity.ActionListener {

    //外部クラス
    VoiceInput voiceInput;

    //カウントダウンタイマー
    CountdownTimer playPrompt;
    /**
     * Timer id 1, started after a result message is shown. It closes the dialog and refreshes the
     * selected row when it reaches zero. Timer id 0 is the pre-recording countdown.
     */
    CountdownTimer resultPrompt;

    //プレイデータ
    long playTime; //タイマー結果を保存する
    /**
     * Id of the twister whose mic button was tapped last, set in onClick before the countdown
     * starts. onSpeechResult and onResult use it as the preference key suffix, so it must not
     * change while an attempt is in progress.
     */
    int twisterId;

    //遷移データ
    int gameMode;

    //実行アクティビティの指定
    private BaseActivity activityRef = null;

    //選択中の早口言葉のリストインデックス（集計処理用）
    private int selectedIndex = 0;


    ///シャードプリファレンス操作系///////////////////////////////////////////////////////////////////////////////////////

    private int getOkCount(int twisterId) {
        // A fresh PrefsStore is made on each call. A twister that has never been passed returns
        // the default 0.
        PrefsStore pr = new PrefsStore(ActivityList.this);
        return pr.getInt("COUNT-OK_" + twisterId, 0);
    }

    /**
     * Same pattern as getOkCount, but for the key counting all attempts, successful or not.
     */
    private int getPlayCount(int twisterId) {
        PrefsStore pr = new PrefsStore(ActivityList.this);
        return pr.getInt("COUNT-PLAY_" + twisterId, 0);
    }

    /**
     * In modes other than 2 the icon grows with the OK count. In mode 2 it reflects the stored
     * best and world-record times.
     */
    private int getFlowerIcon(int twisterId) {

        // This is computed on every call, but only the branch for 75 or more successes reads it;
        // by then a last-play date has always been saved by onSpeechResult.
        Date lastPlayDate = this.getLastPlayDate(twisterId);
        Date nowDate = new Date(System.currentTimeMillis());

        if (2 != gameMode) {

            int okCount = getOkCount(twisterId);

            // Thresholds are checked in ascending order, so the first bound the count is below
            // wins. For example, 12 successes fails <5 and <10 and stops at <20, giving stage 3.
            // From 75 successes on, stage 7 is kept while fewer than 2 whole days have passed
            // since the last play, using integer division: 1.9 days gives 1, so stage 7; 2.5 days
            // gives 2, so stage 8.
            if (okCount < 5)
                return R.drawable.img_flower_seichou1;
            else if (okCount < 10)
                return R.drawable.img_flower_seichou2;
            else if (okCount < 20)
                return R.drawable.img_flower_seichou3;
            else if (okCount < 35)
                return R.drawable.img_flower_seichou4;
            else if (okCount < 55)
                return R.drawable.img_flower_seichou5;
            else if (okCount < 75)
                return R.drawable.img_flower_seichou6;
            else if (((nowDate.getTime() - lastPlayDate.getTime()) / DateUtils.DAY_IN_MILLIS) < 2)
                return R.drawable.img_flower_seichou7;
            else
                return R.drawable.img_flower_seichou8;

        } else {
            //タイムアタックモードの場合
            //自己ベストが初期値か？
            if (0 == getMyBest(twisterId)) {
                // A best of 0 means no time has been recorded yet, because updateMyBest replaces a
                // stored 0 with any time.
                return R.drawable.img_icon_no;
            } else {
                // A stored world record of 0 means none has been fetched, so the crown needs a
                // real record. A best equal to the record also earns the crown.
                if( 0 != getWorldRecord(twisterId) && getMyBest(twisterId)<=getWorldRecord(twisterId)){
                    //世界記録と等しいか、より早い場合は王冠を表示
                    return R.drawable.img_icon_king;

                }else{
                    return R.drawable.img_icon_chk;

                }
            }
        }
    }

    /**
     * The date is stored as epoch milliseconds. A missing key gives Date(0), which updateRow shows
     * as a dash instead of a date.
     */
    private Date getLastPlayDate(int twisterId) {
        long lastPlayDate = this.getLongPref("LD_" + twisterId, 0);
        return new Date(lastPlayDate);
    }

    /**
     * Best time for time-attack mode, in the unit delivered by onSpeechResult. 0 marks that no
     * best has been recorded yet.
     */
    private long getMyBest(int twisterId) {
        return this.getLongPref("MB_" + twisterId, 0);
    }


    /**
     * Last world record seen for this twister, as set by onResult. Returns 0 when nothing is
     * stored.
     */
    private long getWorldRecord(int twisterId) {
        return this.getLongPref("WR_" + twisterId, 0);
    }

    /**
     * This is a read-then-write increment; the default of 0 makes the first success store 1.
     */
    private void incrementOkCount(int twisterId) {
        PrefsStore pr = new PrefsStore(ActivityList.this);
        int currentCount = pr.getInt("COUNT-OK_" + twisterId, 0);
        pr.putInt("COUNT-OK_" + twisterId, currentCount + 1);
    }

    private void incrementPlayCount(int twisterId) {
        PrefsStore pr = new PrefsStore(ActivityList.this);
        int currentCount = pr.getInt("COUNT-PLAY_" + twisterId, 0);
        pr.putInt("COUNT-PLAY_" + twisterId, currentCount + 1);
    }

    /**
     * Stores the current epoch milliseconds. getFlowerIcon and updateRow later read this value
     * back.
     */
    private void saveLastPlayDate(int twisterId) {
        Date nowDate = new Date(System.currentTimeMillis());
        this.putLongPref("LD_" + twisterId, nowDate.getTime());
    }

    private void saveMyBest(int twisterId, long myBest) {
        this.putLongPref("MB_" + twisterId, myBest);
    }

    private void saveWorldRecord(int twisterId, long worldRecord) {
        this.putLongPref("WR_" + twisterId, worldRecord);
    }

    ///タイマーモード用処理
    private void submitWorldRecord(long worldRecord) {

        // The level id comes from the twisterId field, not from a parameter, so the call must
        // follow onClick setting it. Request id 0 routes the reply to the world-record branch of
        // onResult.
        String url = "https://api.service.example/cmn_world_record_low_set.php?game_id=shitatore&level_id=" + twisterId + "&world_record=" + worldRecord;
        HttpRequests.execute2(ActivityList.this, 0, url);
    }

    /**
     * Lower times are better. A stored 0 counts as unset and is always replaced. Example: a stored
     * 5200 with a new 4800 saves and returns true; a new 5300 leaves 5200 and returns false.
     */
    private boolean updateMyBest(int twisterId, long myBest) {
        long currentBest = getMyBest(twisterId);
        if (0 == currentBest || currentBest > myBest) {
            this.saveMyBest(twisterId, myBest);
            return true;
        } else {
            return false;
        }
    }

    ///シャードプリファレンス操作系///////////////////////////////////////////////////////////////////////////////////////


    ///画面の描写設定系///////////////////////////////////////////////////////////////////////////////////////

    //リスト描写
    @SuppressLint("SimpleDateFormat")
    private void setupList() {

        //リストアダプタの作成
        ListView lst = this.findViewById(R.id.lstvew_list_main);

        // Rows are appended to this list only after the adapter is attached. updateRow then
        // reaches each row through adapter.getItem(index).
        ArrayList<ListRowItem> list = new ArrayList<ListRowItem>();
        // The adapter is given the row layout and the ids of its prefix image, suffix (mic) button
        // and text area.
        MultiLineAdapter adtList = new MultiLineAdapter(this, lst, R.layout.com_multilline_row, R.id.row_prefix_image, R.id.row_suffix_button, R.id.row_list_area, list);


        lst.setAdapter(adtList);

        //早口言葉のリストを読み込む
        ArrayList<String> twisters = TongueTwisterData.loadTwisters(gameMode);

        //リストの初期化
        for (int iii = 0; iii < twisters.size(); iii++) {
            // Placeholder rows are created first so that updateRow can look up any index. They are
            // filled in a second pass over the same count.
            MultiLineRow tc = MultiLineRow.create();
            list.add(tc);
        }

        //リストアイテム設定
        for (int iii = 0; iii < twisters.size(); iii++) {

            //リストアイテムの描写。
            this.updateRow(iii);
        }
    }


    /**
     * Rebuilds one row from the twister table and the stored statistics. setupList calls it for
     * every row, and the result timer calls it for just the played row. Modes 0 and 1 show OK and
     * play counts; any other mode shows world record and personal best times.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateRow(int index) {

        // Each of these three calls reloads and filters the whole twister table, because getField
        // has no cache. The index is a position in the filtered list for gameMode.
        int twisterId = TongueTwisterData.getTwisterId(gameMode, index);
        String strTwisterText = TongueTwisterData.getSentence(gameMode, index);
        String strTwisterNote = TongueTwisterData.getNote(gameMode, index);

        //成功回数取得
        String strCountOk = "";
        // Modes 0 and 1 show the counters. Every other mode, in practice 2, shows times in the
        // else branch.
        if (gameMode == 0 || 1 == gameMode) {
            int OkCount = getOkCount(twisterId);
            strCountOk = "OK：" + OkCount + "回";
        } else {

            long myBest = getMyBest(twisterId);
            long worldRecord = getWorldRecord(twisterId);

            // Both times pass through TimeFormat.formatSeconds. A 0 means no record or no best has
            // been stored yet.
            strCountOk = "世界記録：" + TimeFormat.formatSeconds(worldRecord) + "秒" + "    " + "自己ベスト：" + TimeFormat.formatSeconds(myBest) + "秒";
        }

        //実行回数取得
        String strCountPlay = "";
        // Only the counter modes add the play count after the OK count, on the same line.
        if (gameMode == 0 || 1 == gameMode) {
            int PlayCount = getPlayCount(twisterId);
            strCountPlay = "    " + "実施：" + PlayCount + "回";
        } else {
            strCountPlay = "";
        }

        Date lastPlayDate = getLastPlayDate(twisterId);
        String strEdtDate = "";
        // Epoch 0 is what getLastPlayDate returns when no date is stored, so it stands for never
        // played.
        if (0 == lastPlayDate.getTime()) {
            strEdtDate = "最終実施日：" + "―";
        } else {
            // Formats in the device's default locale and time zone; the annotation on the method
            // suppresses the lint warning for this.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            strEdtDate = "最終実施日：" + sdf.format(lastPlayDate);
        }

        //設定する花アイコン取得
        int flowerIcon = getFlowerIcon(twisterId);

        //行データの取得
        ListView lsvew = findViewById(R.id.lstvew_list_main);
        MultiLineAdapter adtDbData;
        // The list view's adapter is the MultiLineAdapter installed in setupList, so this cast
        // relies on setupList having run first.
        adtDbData = (MultiLineAdapter) lsvew.getAdapter();

        // Rows are always MultiLineRow instances created in setupList.
        MultiLineRow cellData = (MultiLineRow) adtDbData.getItem(index);

        //値を設定
        cellData.clearLines();
        // The lines were cleared just before, so a redraw replaces the row instead of appending to
        // it. The row is rebuilt top to bottom: spacer, sentence, note, counts, date, spacer.
        cellData.addLine("", 4);
        cellData.addLine(strTwisterText, 15);
        cellData.addColorLine(strTwisterNote, 12, ColorPalette.COLOR_SUB_TEXT);
        cellData.addColorLine(strCountOk + strCountPlay, 12, ColorPalette.COLOR_INFO_TEXT);
        cellData.addColorLine(strEdtDate, 12, ColorPalette.COLOR_INFO_TEXT);
        cellData.addColorLine("", 4, 0);

        cellData.setPrefixImage(flowerIcon);
        // The list index is stored on the row so that onClick can read it back from the tapped
        // button with getIdentificationID.
        cellData.setIdentificationID(index);
        cellData.setSuffixImage(R.drawable.img_btn_mic);

        // Notifying the adapter and invalidating the views makes the changed row show on screen
        // immediately.
        adtDbData.notifyDataSetChanged();
        lsvew.invalidateViews();

    }


    //タイトルラベル
    public void updateTitle() {
        // This default is kept if gameMode is outside 0 to 2.
        int strId = R.string.str_play1_name;

        switch (gameMode) {
            case 0:
                strId = R.string.str_play1_name;
                break;
            case 1:
                strId = R.string.str_play2_name;
                break;
            case 2:
                strId = R.string.str_play3_name;
                break;

        }
        TextView txtvewTitle = findViewById(R.id.txtvew_list_title);
        txtvewTitle.setText(this.getString(strId));
    }


    //画像ファイル読み込み
    @Override
    public ImageView createImageView(int resourceId) {


        //イメージアイコンを作成
        Bitmap imgIcon = BitmapFactory.decodeResource(getResources(), resourceId);
        // The drawable resource is decoded to a bitmap and stretched to the view with FIT_XY, with
        // view bounds adjusted to the image.
        ImageView lblIcon = new ImageView(this);
        lblIcon.setImageBitmap(imgIcon);
        lblIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        lblIcon.setAdjustViewBounds(true);

        return lblIcon;

    }

    //テキストラベルの生成
    @Override
    public TextView createTextView(String labelText, int fontSize, int fontColor) {

        //ラベルを作成
        TextView lblText = new TextView(this);

        // Builds a centred label from the text, size and color passed in.
        lblText.setText(labelText);
        lblText.setTextSize(fontSize);
        lblText.setTextColor(fontColor);
        lblText.setGravity(Gravity.CENTER);

        return lblText;

    }

    ///画面の描写設定系///////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void onResult(int requestId, String response) {

        //リクエスト受付コード別
        if (requestId == 0) {

            // Request 0 is the world-record submission sent only after a successful attempt. Modes
            // other than 2 show just the plain OK message.
            String message = "判定OK";

            if (2 == gameMode) {
                //ゲームモード＝タイムアタックモード

                message = "OK (TIME: " + TimeFormat.formatSeconds(this.playTime) + "秒)";

                //世界記録判定
                long worldRecord = 0;
                // The reply is trimmed and parsed as a long. A non-numeric reply is logged and
                // leaves worldRecord at 0.
                try {
                    worldRecord = Long.parseLong(response.trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A reply equal to this attempt's time is treated as a new world record, and the
                // time is saved as both record and personal best. Example: playTime 4210 and reply
                // "4210" give the world-record message. Otherwise a nonzero reply is kept as the
                // current record, and the time competes only for the personal best.
                if (worldRecord == this.playTime) {
                    message += "（世界記録更新）";
                    //世界記録更新する。
                    this.saveWorldRecord(this.twisterId, worldRecord);
                    this.saveMyBest(this.twisterId, worldRecord);
                } else {
                    //サーバーの世界記録を保存する
                    if (0 != worldRecord) this.saveWorldRecord(this.twisterId, worldRecord);
                    //自己ベスト判定
                    if (this.updateMyBest(this.twisterId, this.playTime))
                        message += "（自己ベスト更新）";
                }

            }

            //ダイアログを表示する
            showMessage(message, 0);
            // Starts timer 1 for three ticks. At zero it hides this message and redraws the
            // selected row.
            this.resultPrompt.start(3);
        }
    }


    @Override
    public void onActionResult(int requestId) {
        // Action id 1 is the one passed to this class's network and permission alerts. Those
        // alerts send the user back to the top screen.
        if (requestId == 1) {

            //トップ画面へ遷移する。
            moveTo(ActivityTop.class);
        }
    }


    //ボタンタップ時の判定処理
    @Override
    public void onClick(View v) {
        // ボタンが押された場合
        DebugLog.debug(v.getId());
        // Row mic buttons share one view id, so the row is identified by the id stored on the
        // button, not by the view id.
        switch (v.getId()) {
            case R.id.row_suffix_button:

                // Only the row's suffix button carries this id, and it is an mdlButton, which
                // carries the row index.
                mdlButton clickedButton = (mdlButton) v;

                int listIndex = clickedButton.getIdentificationID();

                int ID = TongueTwisterData.getTwisterId(this.gameMode, listIndex);

                //流れ：「マイク」→「実行回数の増加」→「音声入力」→「成功回数の可算」→「世界記録の更新」→「最新日時の更新」→「再描写」→「通信保存」
                this.selectedIndex = listIndex;
                // Both fields must be set before the countdown, because onTick reads selectedIndex
                // and onSpeechResult reads twisterId.
                this.twisterId = ID;

                // Timer 0 runs from 3 down to 0; the zero tick starts recording.
                this.playPrompt.start(3);

                break;

            case R.id.btn_list_back:
                // The on-screen back button goes through the same proceedWithAd call as the
                // hardware back key in onKeyDown.
                proceedWithAd(this, 180);
                break;

        }
    }


    ///カウントダウンイベント////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onTick(int timerId, int remainTime) {

        // Each tick of timer 0 shows the sentence and note with an icon: 3, 2 and 1 show numbered
        // icons, and 0 shows the mic icon. resourceId stays -1 for any other remaining value.
        if (timerId == 0) {
            int resourceId = -1;
            String message = "";

            if (remainTime != 0) {

                switch (remainTime) {
                    case 1:
                        resourceId = R.drawable.img_icon_1;
                        break;
                    case 2:
                        resourceId = R.drawable.img_icon_2;
                        break;
                    case 3:
                        resourceId = R.drawable.img_icon_3;
                        break;
                }

            } else {
                resourceId = R.drawable.img_icon_mk;
            }

            //ここで、リストにアクセスして対象言葉を取得する。
            String strTwisterText = TongueTwisterData.getSentence(gameMode, this.selectedIndex);
            String strTwisterNote = TongueTwisterData.getNote(gameMode, this.selectedIndex);

            message += strTwisterText;
            message += "\n\n";
            message += strTwisterNote;
            message += "\n\n";

            //ダイアログを表示する
            showMessage(message, resourceId);

            // Listening starts only on the final tick, after the dialog has switched to the mic
            // icon.
            if (remainTime == 0) {
                //音声入力の開始
                this.voiceInput.startListening(5);
            }
        } else {

            // Timer 1 acts only on its zero tick, when it hides the result dialog and refreshes
            // the row just played.
            if (timerId == 1) {

                if (remainTime == 0) {

                    //ダイアログを閉じる
                    this.hideMessage();

                    //画面の再描写
                    this.updateRow(selectedIndex);
                }
            }
        }
    }

    /**
     * Left empty, because both timers do their final work in onTick when remainTime reaches 0.
     */
    @Override
    public void onComplete(int timerId) {
    }

    ///音声入力処理//////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    ///音声入力後の判定処理///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onSpeechResult(ArrayList<String> messages, long time) {

        //タイムアタックモード用の結果を取得する。
        this.playTime = time;

        // The play count and last-play date are updated on every attempt, whether it passes or
        // fails. A passing attempt shows nothing here; its message waits for the onResult reply. A
        // failure shows its message at once and starts the same result timer.
        String message = "";

        //実行回数の可算
        this.incrementPlayCount(twisterId);

        // Checks every recognition candidate against the answer for the selected row of the
        // current mode.
        boolean isOk = TongueTwisterData.containsAnswer(gameMode, this.selectedIndex, messages);

        // The time is submitted in every mode, not only mode 2. onResult uses the reply only when
        // gameMode is 2.
        if (isOk) {
            //成功回数の可算
            this.incrementOkCount(twisterId);

            //世界記録の更新
            this.submitWorldRecord(time);
        } else {

            //ダイアログを表示する
            message = "判定できませんでした。";
            showMessage(message, 0);
            // This starts the same three-tick timer that onResult uses, so the failure message
            // also closes itself and redraws the row.
            this.resultPrompt.start(3);
        }

        ///最終実施日の更新
        this.saveLastPlayDate(twisterId);

        //音声認識の解除
        this.voiceInput.release();

    }
    ///音声入力後の判定処理///////////////////////////////////////////////////////////////////////////////////////


    ///初期処理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_list);
        // Kept for onRequestPermissionsResult, which shows its alert through this reference.
        this.activityRef = this;

        // CountdownTimer の作成。
        this.playPrompt = new CountdownTimer(this, 0);
        // Timer ids 0 and 1 are the values onTick and onComplete branch on.
        this.resultPrompt = new CountdownTimer(this, 1);

        //音声認識をインスタンス化
        this.voiceInput = new VoiceInput(this);

        ///ボタン設定
        mdlButton btnMain = findViewById(R.id.btn_list_back);
        btnMain.setButtonType(3);
        btnMain.setButtonColor(ColorPalette.COLOR_BUTTON);

        btnMain.setLabel(this.getString(R.string.str_btn_name_back), ColorPalette.COLOR_BUTTON_TEXT, 0);
        btnMain.setTextSize(28);

        this.findViewById(R.id.btn_list_back).setOnClickListener(this);

        //引き継ぎデータの取得
        String strMode = this.getString(R.string.activitydata_id_mode);
        // gameMode has to be read here, before updateTitle and setupList, because both depend on
        // it.
        this.gameMode = this.getIntentInt(strMode);

        ///画面の描写処理///////////////////////////////////////////////////////////////////////////////////////

        //画面タイトル
        this.updateTitle();

        //リストの描写
        this.setupList();

        // インタースティシャル広告の設定
        this.setupInterstitial(this.getString(R.string.str_admobid_interstitial));

        // アドモブを描写する
        this.setupBanner(R.id.flyt_list_addmob, R.string.str_admobid_banner);

        //ネット接続の有効化チェック
        if (!NetworkCheck.isNetworkAvailable(this)) {

            //ダイアログを表示する
            this.showAlertDialog(this.getString(R.string.str_app_name), "ネットワーク接続を有効にしてから再度起動してください。", this.getString(R.string.str_btn_name_end), 1);
        } else {
            //マイク権限のチェック
            if (!this.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                //権限付与のリクエスト
                this.requestAppPermission(Manifest.permission.RECORD_AUDIO, 0);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key goes through proceedWithAd like the on-screen back button.
        // Returning false leaves the event unconsumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            proceedWithAd(this, 180);
            return false;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * A denied or empty grant shows an alert with action id 1, which leads back to the top screen.
     * tagArray is indexed by requestCode, and onCreate requests with code 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResult) {

        //パーミッション許可・不許可によって分岐します。
        if (grantResult.length > 0) {

            if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {

                String[] tagArray = new String[]{"マイクの権限を有効にしてから再度起動してください。"};

                //ダイアログを表示する
                ActivityList.this.activityRef.showAlertDialog(ActivityList.this.getString(R.string.str_app_name), tagArray[requestCode], ActivityList.this.getString(R.string.str_btn_name_end), 1);

            }
        } else {

            String[] tagArray = new String[]{"マイクの権限を有効にしてから再度起動してください。"};

            //ダイアログを表示する
            ActivityList.this.activityRef.showAlertDialog(ActivityList.this.getString(R.string.str_app_name), tagArray[requestCode], ActivityList.this.getString(R.string.str_btn_name_end), 1);
        }
    }
}
