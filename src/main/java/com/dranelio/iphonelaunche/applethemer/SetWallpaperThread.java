package com.dranelio.iphonelaunche.applethemer;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

/**
 * Sets the tapped wallpaper's image as the system wallpaper off the main thread, then says whether
 * that worked.
 */
class SetWallpaperThread extends Thread {
    final WallpaperActivityOnline owner;
    final Bitmap bitmap;

    SetWallpaperThread(WallpaperActivityOnline owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Stays false for a null bitmap or any exception from setBitmap, which selects the failure
        // message.
        boolean done = false;
        if (bitmap != null) {
            try {
                WallpaperManager.getInstance(owner).setBitmap(bitmap);
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int message = done ? R.string.wallpaper_set : R.string.wallpaper_set_failed;
        // A Toast needs a Looper thread, so the message is posted to the UI thread.
        owner.runOnUiThread(new WallpaperToastTask(owner, message));
    }
}
