package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics session tracking, which is not rebuilt here: screens entering and
 * leaving the foreground are only logged.
 */
public class ScreenStateHelper {
    private static final String TAG = "Session";

    public static void onPause(Activity activity) {
        // Logs the simple class name, such as "pause ThemeLocalDownloadActivity".
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }
}
