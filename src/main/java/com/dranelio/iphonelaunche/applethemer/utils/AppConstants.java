/*
 * Builds backend addresses by appending a fixed path, and for some a query, to the server_url
 * string resource. It also holds three fixed social page links and package names compared
 * elsewhere. Every server address is rebuilt from the resource on each call.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.R;

/**
 * Addresses of the app's backend, all built on the string resource server_url, and the package
 * names the code compares against.
 */
public class AppConstants {
    /**
     * Same string as CategoryPackages.SYSTEM_EXTRA.
     */
    public static String playStorePackage = "com.android.vending";
    public static String packageOs9 = "com.dranelio.iphonelaunche.applethemer";
    public static String packageI9 = "com.dranelio.iphonelaunche.i9";
    public static String packageVshare = "com.dranelio.iphonelaunche.vshare";

    /**
     * Read through the application singleton, so the application must already exist. Paths are
     * appended with no separator, so server_url must end in "/"; for example, "X/" plus "weather"
     * gives "X/weather".
     */
    static String server() {
        return LaucherApplication.getInstance().getString(R.string.server_url);
    }

    /**
     * These three links are fixed literals and do not use server().
     */
    public static String getFacebookUrl() {
        return "https://www.facebook.com/";
    }

    public static String getTwitterUrl() {
        return "https://twitter.com/";
    }

    public static String getGooglePlusUrl() {
        return "https://plus.google.com/";
    }

    public static String getForumUrl() {
        return server() + "forum";
    }

    public static String getGeocodeUrl() {
        return server() + "maps/api/geocode/json";
    }

    public static String getLocationApiUrl() {
        return server() + "location";
    }

    public static String getLocationFilesUrl() {
        return server() + "location/files";
    }

    public static String getLatestThemeCheckUrl() {
        return server() + "theme/latest";
    }

    public static String getThemeListUrl() {
        return server() + "theme/list";
    }

    public static String getThemeActionUrl() {
        return server() + "theme/action";
    }

    /**
     * The package name is appended without encoding, which it does not need, since package names
     * hold only letters, digits, dots and underscores.
     */
    public static String getAdPositionUrl(Context context) {
        return server() + "ad/position?package=" + context.getPackageName();
    }

    /**
     * The device id from PrefUtils is appended unencoded, as in getFeedbackRepliesUrl.
     */
    public static String getUserKeyPrefix(Context context) {
        return server() + "ad/source?device=" + PrefUtils.getDeviceId(context);
    }

    public static String getFeedbackSendUrl() {
        return server() + "feedback/send";
    }

    /**
     * FeedbackFetchTask reads the newest reply time from this address.
     */
    public static String getFeedbackRepliesUrl(Context context) {
        return server() + "feedback/replies?device=" + PrefUtils.getDeviceId(context);
    }

    public static String getUpdateCheckUrl() {
        return server() + "update/check";
    }

    /**
     * TaskScheduler.fetchWeather adds the encoded city and country to this address as a query.
     */
    public static String getWeatherUrl() {
        return server() + "weather";
    }

    public static String getWallpaperListUrl() {
        return server() + "wallpaper/list";
    }

    // The code hides these addresses; the reports that use them send nothing.
    public static String getNullValue() {
        return null;
    }

    public static String getEmptyPlaceholderB() {
        return "";
    }

    public static String getEmptyPlaceholderC() {
        return "";
    }
}
