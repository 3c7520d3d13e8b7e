package com.dranelio.iphonelaunche.applethemer.utils;

import android.os.Build;

public class DeviceInfo {

    /**
     * A ROM whose home chooser needs no help from the app's own ResolverActivity.
     */
    public static boolean isCustomRom() {
        // Matches the manufacturer name in any letter case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
