package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner, inflated from a layout: an empty view that only logs
 * what it is asked to load, as no ad network is reached here.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is shown here, so it takes no room.
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("AdMob", "AdView.loadAd");
    }

    public void destroy() {
        Log.d("AdMob", "AdView.destroy");
    }
}
