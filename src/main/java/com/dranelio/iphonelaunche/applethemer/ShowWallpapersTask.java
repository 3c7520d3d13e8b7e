/*
 * Must run on the main thread because it changes the adapter's list and notifies it. New items are
 * appended to the shown list, then each one's image load starts with a listener bound to that
 * wallpaper.
 */
package com.dranelio.iphonelaunche.applethemer;

import java.util.ArrayList;

/**
 * Shows the loaded wallpapers and has ImageLoader load their images.
 */
class ShowWallpapersTask implements Runnable {
    final WallpaperActivityOnline owner;
    final ArrayList<Wallpaper> loaded;

    ShowWallpapersTask(WallpaperActivityOnline owner, ArrayList<Wallpaper> loaded) {
        this.owner = owner;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        owner.wallpapers.addAll(loaded);
        owner.adapter.notifyDataSetChanged();
        for (Wallpaper w : loaded) {
            owner.imageLoader.loadImage(w.image, new WallpaperImageListener(owner, w));
        }
    }
}
