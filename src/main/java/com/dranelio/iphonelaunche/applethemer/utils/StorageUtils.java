/*
 * Both paths lie in the app's internal files folder, and each call creates its folder if it is
 * missing before returning the absolute path.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class StorageUtils {

    public static String getAppDir() {
        File dir = LaucherApplication.getInstance().getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getThemeDir() {
        // getAppDir runs first, so the parent folder exists as well.
        File dir = new File(getAppDir(), "themes");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
