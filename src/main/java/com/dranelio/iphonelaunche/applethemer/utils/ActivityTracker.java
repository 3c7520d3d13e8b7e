package com.dranelio.iphonelaunche.applethemer.utils;

import android.content.Context;

public class ActivityTracker {
    private static ActivityTracker instance;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void checkUpdate(Context context, UpdateCallback callback) {
    }
}
