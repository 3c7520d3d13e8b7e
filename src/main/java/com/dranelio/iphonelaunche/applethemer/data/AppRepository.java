package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The launcher's apps and built-in tiles.
 */
public class AppRepository {
    private static AppRepository instance;
    private static int effectType;
    private final ArrayList<LauncherItem> apps = new ArrayList<LauncherItem>();

    public static AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    public static void setEffectType(int type) {
        effectType = type;
    }

    public static int getEffectType() {
        return effectType;
    }

    public Collection<LauncherItem> getAllApps() {
        return apps;
    }

    public ArrayList<LauncherItem> loadApps(Context context) {
        return new ArrayList<LauncherItem>(apps);
    }

    public List<LauncherItem> loadPackageApps(Context context, String packageName) {
        return new ArrayList<LauncherItem>();
    }

    public void addApp(LauncherItem item) {
        apps.add(item);
    }

    public void addRecent(LauncherItem item) {
    }

    public void removePackage(String packageName) {
    }

    public Bitmap composite(Bitmap icon, Bitmap layer, boolean layerOnTop) {
        return icon;
    }
}
