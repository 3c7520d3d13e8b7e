/*
 * Returns a fixed package name, the same string as CategoryPackages.THEME_EXTRA.
 */
package com.dranelio.iphonelaunche.applethemer.data;

public class WallpaperConfig {
    public static String getWallpaperPackage() {
        return "com.dranelio.iphonelaunche.wallpaper";
    }
}
