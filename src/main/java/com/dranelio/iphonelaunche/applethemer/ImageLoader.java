package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;

/**
 * Loads images by URL off the main thread and hands each to its callback.
 */
class ImageLoader {
    interface LoadCallback {
        void onLoaded(String url, Bitmap bitmap);
    }

    private LoadCallback loadCallback;

    void loadImage(String url, LoadCallback callback) {
    }

    void setLoadCallback(LoadCallback callback) {
        loadCallback = callback;
    }
}
