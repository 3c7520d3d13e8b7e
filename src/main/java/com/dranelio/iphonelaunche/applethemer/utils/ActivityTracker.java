package com.dranelio.iphonelaunche.applethemer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ActivityTracker {
    private static ActivityTracker instance;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Asks the backend for the newest version off the main thread and tells the callback on the
     * main thread; nulls when the check failed.
     */
    public void checkUpdate(Context context, UpdateCallback callback) {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        new UpdateCheckThread(handler, callback).start();
    }
}
