package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The themes the app knows (online and downloaded), the one in use with its popup style, and the
 * tile bitmaps drawn from it.
 */
public class CacheStore {
    private static CacheStore instance;
    private final HashMap<String, ThemeInfo> onlineThemes = new HashMap<String, ThemeInfo>();

    public static CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    public void putTheme(String themeId, ThemeInfo theme) {
        onlineThemes.put(themeId, theme);
    }

    public ThemeInfo getTheme(String themeId) {
        return onlineThemes.get(themeId);
    }

    public ThemeInfo getOnlineTheme(String themeId) {
        return onlineThemes.get(themeId);
    }

    public String getCurrentThemeId() {
        return null;
    }

    public String getThemeFilePath(String themeId) {
        return null;
    }

    public void addDownloadedTheme(String path, String themeId) {
    }

    public boolean applyTheme(Context context, String themeId) {
        return false;
    }

    public ArrayList<ThemeInfo> getInstalledThemes() {
        return new ArrayList<ThemeInfo>();
    }

    public void reset() {
    }

    public int getShowTitle() {
        return 1;
    }

    public int getLineDivider() {
        return 1;
    }

    public int getRowDivider() {
        return 1;
    }

    public int getCornerRadius() {
        return 30;
    }

    public String getDividerColor() {
        return "#cccccc";
    }

    public String getBackgroundColor() {
        return "#ffffff";
    }

    public String getTextColor() {
        return "#222222";
    }

    public String getWeatherBackgroundColor() {
        return "#2b6cb0";
    }

    public String getWeatherTextColor() {
        return "#ffffff";
    }

    public Bitmap loadDrawable(int resId) {
        return loadRaw(resId);
    }

    public Bitmap loadRaw(int resId) {
        return BitmapFactory.decodeResource(LaucherApplication.getInstance().getResources(), resId);
    }
}
