package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Facebook Audience Network: with no ad network here, every load ends in this error,
 * reported to the listener on the main thread.
 */
public class AdError {

    static void report(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("FacebookAds", "no ad network here: onError for " + ad.getClass().getSimpleName());
                if (listener != null) {
                    listener.onError(ad, new AdError());
                }
            }
        });
    }
}
