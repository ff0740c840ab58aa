package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Vungle publisher SDK, which no registry here serves and no ad network backs:
 * it logs what it is asked to do and shows nothing.
 */
public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.d("Vungle", "init " + appId);
    }

    public void onPause() {
        Log.d("Vungle", "onPause");
    }

    public void onResume() {
        Log.d("Vungle", "onResume");
    }
}
