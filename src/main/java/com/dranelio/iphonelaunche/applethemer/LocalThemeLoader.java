package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;

/**
 * Reads the downloaded themes off the main thread into ThemeActivity.localThemes.
 */
class LocalThemeLoader implements Runnable {
    final ThemeActivity owner;

    LocalThemeLoader(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // getInstalledThemes runs on this thread, and ThemeListHandler case 3 copies the result on
        // the main thread.
        owner.handler.obtainMessage(3, CacheStore.getInstance().getInstalledThemes()).sendToTarget();
    }
}
