package com.google.android.gms.ads;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads: a request for an ad, which carries nothing here.
 */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            Log.d("AdMob", "AdRequest.addTestDevice " + deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
