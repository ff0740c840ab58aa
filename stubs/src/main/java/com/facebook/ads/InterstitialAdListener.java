package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network: what an interstitial tells its listener.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
