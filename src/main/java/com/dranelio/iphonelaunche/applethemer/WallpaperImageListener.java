/*
 * Stores the loaded bitmap on its wallpaper and has the adapter redraw, so the row shows it and a
 * later tap passes it on.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;

/**
 * Keeps a wallpaper's loaded image and shows it.
 */
class WallpaperImageListener implements ImageLoader.LoadCallback {
    final WallpaperActivityOnline owner;
    final Wallpaper wallpaper;

    WallpaperImageListener(WallpaperActivityOnline owner, Wallpaper wallpaper) {
        this.owner = owner;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        wallpaper.bitmap = bitmap;
        owner.adapter.notifyDataSetChanged();
    }
}
