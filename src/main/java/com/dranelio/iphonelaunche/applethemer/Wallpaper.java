package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;

/**
 * One wallpaper the backend offers, with its image once loaded.
 */
class Wallpaper {
    String name;
    String image;
    /**
     * Null until WallpaperImageListener stores the loaded image.
     */
    Bitmap bitmap;
}
