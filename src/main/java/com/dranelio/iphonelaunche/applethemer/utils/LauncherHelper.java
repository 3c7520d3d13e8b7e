package com.dranelio.iphonelaunche.applethemer.utils;

import com.dranelio.iphonelaunche.applethemer.Launcher;
import com.dranelio.iphonelaunche.applethemer.data.StatCounter;

public class LauncherHelper {
    /**
     * Notification counts reach the launcher's handler as message 2.
     */
    public static void setup(Launcher launcher) {
        // The 2 is the message code the launcher's handler receives for count updates.
        StatCounter.getInstance().init(launcher, launcher.getHandler(), 2);
    }
}
