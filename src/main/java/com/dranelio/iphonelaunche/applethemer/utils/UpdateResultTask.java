/*
 * Carries the check's two values over to the handler's thread.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

/**
 * Tells the update check's callback what the check found.
 */
class UpdateResultTask implements Runnable {
    final UpdateCheckThread owner;
    final String latestVersion;
    final String downloadUrl;

    UpdateResultTask(UpdateCheckThread owner, String latestVersion, String downloadUrl) {
        this.owner = owner;
        this.latestVersion = latestVersion;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        // Runs on the handler's thread, and both values may be null.
        owner.callback.onUpdateChecked(latestVersion, downloadUrl);
    }
}
