package com.dranelio.iphonelaunche.applethemer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Frees memory for the boost tile by stopping the background processes of other apps.
 */
public class TaskUtil {
    private static TaskUtil instance;
    /**
     * The share of memory free after the last clean, 0..100.
     */
    public int percent;

    public static TaskUtil getInstance() {
        if (instance == null) {
            instance = new TaskUtil();
        }
        return instance;
    }

    /**
     * Stops the background processes of every other installed app and returns the bytes of memory
     * that came free.
     */
    public long killBackgroundProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(before);
        // Stopping other apps' background processes needs the KILL_BACKGROUND_PROCESSES
        // permission.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (!info.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(info.packageName);
            }
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(after);
        // Multiplied in long before dividing: 1.5 GB free of 4 GB gives 37.
        percent = (int) (after.availMem * 100 / after.totalMem);
        // Free memory can drop meanwhile; a negative difference is reported as 0.
        return Math.max(0, after.availMem - before.availMem);
    }
}
