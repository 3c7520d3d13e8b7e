/*
 * Typed getters and setters over the default SharedPreferences open the preferences afresh on each
 * call and write with apply. isFirstRun and getCountryCode sit on top of them with fixed keys. The
 * remaining helpers read device facts live from the system, and nothing is cached in the class.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Locale;

/**
 * The app's one preference helper, over the default SharedPreferences, plus the device facts the
 * reports send.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get sees the value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isFirstRun(Context context) {
        // True until setFirstRun(context, false) has been stored.
        return getBoolean(context, "first_run", true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, "first_run", firstRun);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, this gives an empty string instead of
            // throwing.
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The country found by the location lookup, else the device locale's.
     */
    public static String getCountryCode(Context context) {
        // A country saved under this key wins; only while none is saved does the device locale
        // decide.
        return getString(context, "key_location_country_short_name", Locale.getDefault().getCountry());
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Mobile data or any other transport gives false, as does having no active network at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The package of the home app that the system picks by default, or null while none is chosen.
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the answer to activities whose filters accept the default
        // category.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With several home apps and no default chosen, the system resolves to its own chooser in
        // the "android" package, which is reported as null.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
