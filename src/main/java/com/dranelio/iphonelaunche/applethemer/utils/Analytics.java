package com.dranelio.iphonelaunche.applethemer.utils;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: events are only logged.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logInstall(String packageName) {
        // Logged as "launch " followed by the package name.
        Log.i(TAG, "launch " + packageName);
    }

    /**
     * The store link to open for a package; the tracking parameters are not added.
     */
    public static String buildUrl(String url, String packageName) {
        // Returns the link unchanged; packageName is not used.
        return url;
    }
}
