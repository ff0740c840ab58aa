package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement for the rate-me library, which no registry here serves: keeps in preferences how
 * often the app was started and whether the user took the rate action.
 */
public class RateMeDialogTimer {

    private static final String PREFS = "rateme";
    private static final String LAUNCHES = "launches";
    private static final String RATED = "rated";

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean(RATED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
