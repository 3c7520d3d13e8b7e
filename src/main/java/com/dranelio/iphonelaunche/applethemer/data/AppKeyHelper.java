/*
 * The app key is this app's package name.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

public class AppKeyHelper {
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }
}
