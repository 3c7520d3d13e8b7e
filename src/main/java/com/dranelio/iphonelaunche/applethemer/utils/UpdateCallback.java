package com.dranelio.iphonelaunche.applethemer.utils;

/**
 * Told on the main thread what the update check found: the backend's newest version and where to
 * get it, or nulls when the check failed.
 */
public interface UpdateCallback {
    /**
     * Both arguments are null together when the check failed.
     */
    void onUpdateChecked(String latestVersion, String downloadUrl);
}
