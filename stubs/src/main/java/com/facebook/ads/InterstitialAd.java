package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's interstitial: its load always fails, as no ad network
 * is reached here, and it shows nothing.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("FacebookAds", "InterstitialAd.loadAd " + placementId);
        AdError.report(this, listener);
    }

    public void show() {
        Log.d("FacebookAds", "InterstitialAd.show " + placementId);
    }

    public void destroy() {
        Log.d("FacebookAds", "InterstitialAd.destroy " + placementId);
        listener = null;
    }
}
