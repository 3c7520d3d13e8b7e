/*
 * Shows a short toast; message is a string resource id, not text.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.widget.Toast;

/**
 * Shows whether setting the wallpaper worked.
 */
class WallpaperToastTask implements Runnable {
    final WallpaperActivityOnline owner;
    final int message;

    WallpaperToastTask(WallpaperActivityOnline owner, int message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
    }
}
