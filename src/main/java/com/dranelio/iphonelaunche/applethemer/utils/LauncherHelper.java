package com.dranelio.iphonelaunche.applethemer.utils;

import com.dranelio.iphonelaunche.applethemer.Launcher;

public class LauncherHelper {
    public static void setup(Launcher launcher) {
    }
}
