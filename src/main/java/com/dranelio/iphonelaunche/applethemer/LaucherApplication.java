package com.dranelio.iphonelaunche.applethemer;

import android.app.Application;

/**
 * The process-wide context. initialized turns true once the launcher has been rebuilt after a
 * reset, from which point saved cells also store their new icons.
 */
public class LaucherApplication extends Application {
    private static LaucherApplication instance;
    /**
     * Not persisted, so every new process starts with it false.
     */
    private boolean initialized;

    public static LaucherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or receiver, so getInstance returns null
        // only before that point.
        instance = this;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
