/*
 * Shared base for the app's screens, bundling interstitial and banner ads, dialog helpers,
 * preference access through PrefsStore, screen moves and permission checks. The interstitial flow
 * runs setupInterstitial first, then proceedWithAd, which either calls the listener at once or
 * parks it in pendingListener until the ad manager reports dismissal or failure through the
 * AdListener callbacks. Intent extras are collected into one Bundle by putIntentInt and handed
 * over by moveTo, which also finishes the current screen. The message dialog and its layout are
 * created once and reused across showMessage and hideMessage calls.
 */
package com.syvenia.mdlExtension;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Date;

import app.speech.InterstitialAdManager;
import app.speech.PrefsStore;
import app.speech.TimeUtil;

public class BaseActivity extends Activity implements InterstitialAdManager.AdListener {

    /**
     * Callback for work that waits behind an interstitial; every path in this class passes
     * requestId 1.
     */
    public interface ActionListener {
        void onActionResult(int requestId);
    }

    /**
     * Set only by setupInterstitial, and proceedWithAd and onAdDismissed dereference it, so
     * setupInterstitial must run before either.
     */
    private InterstitialAdManager interstitial;
    /**
     * Holds the listener while an ad is on screen; continuePending clears it before calling, so
     * the listener runs at most once per show.
     */
    private ActionListener pendingListener;

    private AlertDialog messageDialog;
    private LinearLayout messageLayout;

    /**
     * Extras gathered by putIntentInt for the next moveTo; this class never clears it, so values
     * set earlier in the screen's life go along on later moves too.
     */
    private final Bundle intentExtras = new Bundle();

    ///広告///////////////////////////////////////////////////////////////////////////////////////

    public void setupInterstitial(String adUnitId) {
        this.interstitial = new InterstitialAdManager(this, this, adUnitId);
        // Loads right away so an ad can be ready by the time proceedWithAd is called.
        this.interstitial.load();
    }

    //前回の表示から指定秒数が過ぎていれば広告を表示し、閉じられてから処理を続ける
    public void proceedWithAd(ActionListener listener, int seconds) {
        // A missing timestamp defaults to the epoch, so the first call after install takes the ad
        // branch for any ordinary interval.
        Date lastShown = new PrefsStore(this).getDate("AD_LAST_SHOWN", new Date(0));
        // The interval is compared in milliseconds, widened to long before the multiply; with
        // seconds 60, an ad shown 30000 ms ago is skipped and the listener runs at once.
        if (TimeUtil.elapsedSince(lastShown) < seconds * 1000L) {
            listener.onActionResult(1);
            return;
        }
        // Parked here and resumed from onAdDismissed or onAdFailed.
        this.pendingListener = listener;
        this.interstitial.show();
    }

    @Override
    public void onAdDismissed() {
        // Only a dismissed ad restarts the interval; a failed one leaves AD_LAST_SHOWN untouched,
        // so the next proceedWithAd tries to show again.
        new PrefsStore(this).putDate("AD_LAST_SHOWN", new Date());
        // Loads again so a later proceedWithAd has an ad to show.
        this.interstitial.load();
        this.continuePending();
    }

    @Override
    public void onAdFailed() {
        this.continuePending();
    }

    private void continuePending() {
        // Reading and clearing the field before the call means a callback that starts another
        // proceedWithAd is neither wiped out nor run twice.
        ActionListener listener = this.pendingListener;
        this.pendingListener = null;
        if (listener != null) {
            listener.onActionResult(1);
        }
    }

    /**
     * containerId must name a FrameLayout in the current layout, and adUnitStringId is a string
     * resource holding the unit id.
     */
    public void setupBanner(int containerId, int adUnitStringId) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(this.getString(adUnitStringId));
        ((FrameLayout) this.findViewById(containerId)).addView(adView);
        // The request goes out after the view has been attached to the container.
        adView.loadAd(new AdRequest.Builder().build());
    }

    ///ダイアログ///////////////////////////////////////////////////////////////////////////////////////

    //ボタンひとつのアラート（action=1 で画面を閉じる）
    public void showAlertDialog(String title, String message, String buttonLabel, final int action) {
        // The dialog cannot be cancelled by back or an outside tap, so the button is the only way
        // out; action 1 also finishes this screen, and any other value just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (action == 1) {
                            BaseActivity.this.finish();
                        }
                    }
                })
                .show();
    }

    //表示中なら内容を差し替える
    public void showMessage(String message, int imageResId) {
        // The dialog and its layout are built on the first call only; later calls reuse them.
        if (this.messageDialog == null) {
            this.messageLayout = new LinearLayout(this);
            this.messageLayout.setOrientation(LinearLayout.VERTICAL);
            this.messageDialog = new AlertDialog.Builder(this).setView(this.messageLayout).setCancelable(false).create();
        }
        // Old children are removed first, so repeated calls replace the content instead of
        // stacking it.
        this.messageLayout.removeAllViews();
        this.messageLayout.addView(this.createTextView(message, 18, Color.BLACK));
        // A resource id of 0 means no image.
        if (imageResId != 0) {
            this.messageLayout.addView(this.createImageView(imageResId));
        }
        // Showing only when hidden lets a visible dialog be updated in place.
        if (!this.messageDialog.isShowing()) {
            this.messageDialog.show();
        }
    }

    public void hideMessage() {
        // Before the first showMessage there is no dialog, so this does nothing; after dismissal
        // the dialog is kept for reuse.
        if (this.messageDialog != null) {
            this.messageDialog.dismiss();
        }
    }

    //レビューのお願い
    public void showLaunchPrompt() {
        new AlertDialog.Builder(this)
                .setMessage("いつもご利用ありがとうございます。よろしければアプリのレビューをお願いします。")
                .setPositiveButton("レビューする", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store page for this app's own package through a market URI.
                        BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseActivity.this.getPackageName())));
                    }
                })
                .setNegativeButton("閉じる", null)
                .show();
    }

    public ImageView createImageView(int resId) {
        ImageView view = new ImageView(this);
        view.setImageResource(resId);
        return view;
    }

    public TextView createTextView(String text, int size, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        return view;
    }

    ///保存データ///////////////////////////////////////////////////////////////////////////////////////

    public long getLongPref(String key, long defaultValue) {
        // A new PrefsStore is made on every call; this and putLongPref are thin wrappers for long
        // values.
        return new PrefsStore(this).getLong(key, defaultValue);
    }

    public void putLongPref(String key, long value) {
        new PrefsStore(this).putLong(key, value);
    }

    ///画面遷移///////////////////////////////////////////////////////////////////////////////////////

    public void putIntentInt(String key, int value) {
        // Queued for the next moveTo, not written into the current intent.
        this.intentExtras.putInt(key, value);
    }

    public int getIntentInt(String key) {
        // Reads the intent that started this screen, giving 0 when the key is absent.
        return this.getIntent().getIntExtra(key, 0);
    }

    public void moveTo(Class<?> target) {
        // The collected extras go with the new screen, and this one is finished so it does not
        // stay behind it.
        this.startActivity(new Intent(this, target).putExtras(this.intentExtras));
        this.finish();
    }

    ///権限///////////////////////////////////////////////////////////////////////////////////////

    public boolean hasPermission(String permission) {
        // True only when already granted; it never asks the user.
        return this.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestAppPermission(String permission, int requestCode) {
        // One permission per request; the answer arrives in onRequestPermissionsResult with the
        // same requestCode.
        this.requestPermissions(new String[]{permission}, requestCode);
    }
}
