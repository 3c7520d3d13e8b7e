package com.dranelio.iphonelaunche.applethemer;

/**
 * Says on the empty list that the wallpapers could not be loaded.
 */
class WallpaperLoadFailedTask implements Runnable {
    final WallpaperActivityOnline owner;

    WallpaperLoadFailedTask(WallpaperActivityOnline owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Visible only while the list is empty, being its empty view.
        owner.emptyText.setText(R.string.wallpaper_load_failed);
    }
}
