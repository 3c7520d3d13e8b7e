package com.dranelio.iphonelaunche.applethemer;

/**
 * Fetches WallpaperActivityOnline's list off the main thread.
 */
class WallpaperListLoader extends Thread {
    final WallpaperActivityOnline owner;

    WallpaperListLoader(WallpaperActivityOnline owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The network fetch must not run on the main thread.
        owner.loadList();
    }
}
