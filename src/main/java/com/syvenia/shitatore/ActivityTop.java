/*
 * Start screen with three mode buttons. A tap records mode 0, 1 or 2 and goes through
 * proceedWithAd. The action callback with id 1 then puts the mode in the intent and opens the list
 * screen. Startup continues only when the network check passes and the microphone permission is
 * granted, either at once or in the permission callback. It then may show a launch prompt and
 * fetches all world records. Each valid record in the reply is stored under a WR_ key, and the
 * time-attack button, disabled at start, is enabled.
 */
package com.syvenia.shitatore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.syvenia.mdlExtension.BaseActivity;
import com.syvenia.mdlExtension.BaseApplication;
import com.syvenia.mdlExtension.ColorPalette;
import com.syvenia.mdlExtension.mdlButton;

import app.speech.HttpRequests;
import app.speech.util.NetworkCheck;
import app.speech.PrefsStore;

public class ActivityTop extends BaseActivity implements View.OnClickListener, HttpRequests.HttpCallback, BaseActivity.ActionListener {

    /**
     * Set in onClick and read in onActionResult to pass the mode on to ActivityList.
     */
    private int selectedMode;

    //実行アクティビティの指定
    private BaseActivity activityRef = null;
    
    ///初期処理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_top);

        BaseApplication gApp;
        gApp = BaseApplication.getInstance();

        this.activityRef = this;

        //ボタンの設定
        this.setupButton(R.id.btn_top_play1, R.string.str_play1_name);
        this.setupButton(R.id.btn_top_play2, R.string.str_play2_name);
        this.setupButton(R.id.btn_top_play3, R.string.str_play3_name);

        // The time-attack button stays disabled until onResult stores at least one valid world
        // record.
        this.findViewById(R.id.btn_top_play3).setEnabled(false);

        //インタースティシャル広告の設定
        this.setupInterstitial(this.getString(R.string.str_admobid_interstitial));

        //アドモブの描写
        this.setupBanner(R.id.flyt_top_addmob, R.string.str_admobid_banner);

        //ネット接続の有効化チェック
        if(!NetworkCheck.isNetworkAvailable(this)){

            //ダイアログを表示する
            this.showAlertDialog(this.getString(R.string.str_app_name),"ネットワーク接続を有効にしてから再度起動してください。",this.getString(R.string.str_btn_name_end),1);
        }
        else{
            //マイク権限のチェック
            if (!this.hasPermission(Manifest.permission.RECORD_AUDIO)) {

                //権限付与のリクエスト
                this.requestAppPermission(Manifest.permission.RECORD_AUDIO, 0);

            }
            else{

                // The launch prompt appears only from the third launch on, as counted by the
                // application.
                int myAppInitCount = gApp.getLaunchCount();

                //中身のチェック（カウントが3回以上のとき）
                if (myAppInitCount >= 3) {

                    this.showLaunchPrompt();
                }

                //世界記録を取得する。
                HttpRequests.execute2(this, 0, "https://api.service.example/cmn_world_record_allget.php?game_id=shitatore");
            }
        }
    }

    //ボタンの設定処理
    private void setupButton(int id,int textId){
        mdlButton btnLink = this.findViewById(id);
        btnLink.setButtonType(3);
        btnLink.setButtonColor(ColorPalette.COLOR_BUTTON);

        btnLink.setLabel(this.getString(textId), ColorPalette.COLOR_BUTTON_TEXT, 0);
        btnLink.setTextSize(18);
        this.findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Play 1 and any unmatched view id fall to the default, mode 0.
        switch(v.getId()){
            case R.id.btn_top_play2:
                this.selectedMode= 1;
                break;

            case R.id.btn_top_play3:
                this.selectedMode= 2;
                break;

            default:
                this.selectedMode= 0;

        }

        //遷移
        this.proceedWithAd(ActivityTop.this, 180);
    }


    @Override
    public void onResult(int requestId, String response) {

        // A null reply is ignored, which leaves the time-attack button disabled.
        if(response == null)return;

        //リクエスト受付コード別
        if(requestId==0){

            if (!response.equals("")) {

                // The reply is a ":"-separated list of id=digits entries. Example: "3=4210:7=abc"
                // stores WR_3 as "4210" and skips the 7 entry, since its value is not all digits.
                String[] entries = response.split(":", 0);

                for(String entry : entries){

                    //値の分解（数値でない値は登録しない）
                    String[] keyValue = entry.trim().split("=", 0);
                    if (keyValue.length != 2 || !keyValue[1].matches("[0-9]+")) continue;

                    //値の登録
                    String key = "WR_"+keyValue[0];
                    String value = keyValue[1];

                    // The record is written as a string, and the button is enabled once per valid
                    // entry.
                    new PrefsStore(ActivityTop.this).putString(key, value);

                    //ボタンの有効化
                    ActivityTop.this.findViewById(R.id.btn_top_play3).setEnabled(true);
                }
            }
        }

    }


    @Override
    public void onActionResult(int requestId) {
        // Id 1 is also the action id used by this class's network and permission alerts.
        if(requestId==1) {

            //遷移
            this.putIntentInt(this.getString(R.string.activitydata_id_mode), this.selectedMode);
            this.moveTo(ActivityList.class);
        }
    }

    /**
     * When the permission is granted, the same launch-prompt and world-record steps run here as in
     * onCreate. A denial or an empty result shows an alert with action id 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResult) {

        //パーミッション許可・不許可によって分岐します。
        if (grantResult.length > 0) {

            if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {

                String[] tagArray = new String[]{"マイクの権限を有効にしてから再度起動してください。"};

                //ダイアログを表示する
                ActivityTop.this.activityRef.showAlertDialog(ActivityTop.this.getString(R.string.str_app_name),tagArray[requestCode],ActivityTop.this.getString(R.string.str_btn_name_end),1);

            }
            else{
                //許可されたので起動処理を続ける
                if (BaseApplication.getInstance().getLaunchCount() >= 3) {
                    this.showLaunchPrompt();
                }
                HttpRequests.execute2(this, 0, "https://api.service.example/cmn_world_record_allget.php?game_id=shitatore");
            }
        } else {

            String[] tagArray = new String[]{"マイクの権限を有効にしてから再度起動してください。"};

            //ダイアログを表示する
            ActivityTop.this.activityRef.showAlertDialog(ActivityTop.this.getString(R.string.str_app_name),tagArray[requestCode],ActivityTop.this.getString(R.string.str_btn_name_end),1);
        }
    }
}
