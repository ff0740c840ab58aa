package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's banner: an empty view whose load always fails, as no
 * ad network is reached here.
 */
public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is shown here, so it takes no room.
        setMeasuredDimension(0, 0);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("FacebookAds", "AdView.loadAd " + placementId);
        AdError.report(this, listener);
    }

    public void destroy() {
        Log.d("FacebookAds", "AdView.destroy " + placementId);
        listener = null;
    }
}
