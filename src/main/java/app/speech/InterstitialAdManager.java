/*
 * Loads and shows one interstitial ad at a time for an activity and reports outcomes through
 * AdListener. load() requests an ad asynchronously and stores it when it arrives, and show()
 * displays the stored ad. Once the ad is dismissed or fails to show, the reference is cleared.
 * Each loaded ad is therefore shown at most once, and load() must run again before the next
 * show().
 */
package app.speech;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    private Activity activity;
    private String adUnitId;
    private AdListener listener;
    /**
     * Null until a load succeeds, and null again after a load failure, a dismissal or a failed
     * show; show() depends on this.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Activity activity, AdListener listener, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    public void load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Returns immediately; one of the callbacks below runs later.
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                DebugLog.debug(String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                interstitialAd = null;
                listener.onAdFailed();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                DebugLog.debug("onAdLoaded");
                interstitialAd = ad;
                // Set before any show() so that dismissal and show failures reach the listener.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DebugLog.debug("The ad was dismissed.");
                        interstitialAd = null;
                        listener.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        DebugLog.debug("The ad failed to show.");
                        interstitialAd = null;
                        listener.onAdFailed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DebugLog.debug("The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Calling this before onAdLoaded, or after the ad was used, reports onAdFailed instead of
     * showing anything.
     */
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            DebugLog.debug("The interstitial ad wasn't ready yet.");
            listener.onAdFailed();
        }
    }

    public interface AdListener {
        void onAdFailed();
        void onAdDismissed();
    }
}
