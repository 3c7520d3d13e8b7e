package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * On the main thread: caches a downloaded image and hands it (null when the download failed) to
 * every callback waiting for its URL.
 */
class ImageDeliverTask implements Runnable {
    final ImageLoader owner;
    final String url;
    final Bitmap loaded;

    ImageDeliverTask(ImageLoader owner, String url, Bitmap loaded) {
        this.owner = owner;
        this.url = url;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        if (loaded != null) {
            // A failed download is not cached, so a later loadImage for this URL tries again.
            owner.cache.put(url, loaded);
        }
        // Null when setLoadCallback(null) dropped the waiting callbacks. The image is still cached
        // above.
        ArrayList<ImageLoader.LoadCallback> callbacks = owner.pending.remove(url);
        if (callbacks != null) {
            for (ImageLoader.LoadCallback c : callbacks) {
                // Removed from pending before delivery, so a callback that asks for the same URL
                // again gets the cached image.
                owner.deliver(c, url, loaded);
            }
        }
    }
}
