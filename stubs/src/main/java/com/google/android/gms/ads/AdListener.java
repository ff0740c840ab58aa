package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves and no ad network backs: what an
 * ad tells its listener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
