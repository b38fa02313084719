// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// The banner is a plain grey box of the ad size's dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the library, loadAd fetches nothing here and only sets the content description.
     */
    public void loadAd(AdRequest request) {
        setContentDescription(adUnitId);
    }
}
