/* Stand-in for Google Mobile Ads, which no registry here serves: there is no ad service, so nothing is shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain banner view that loads nothing and, being empty, takes no room. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * This does nothing, whereas the library's AdView requests an ad and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}
