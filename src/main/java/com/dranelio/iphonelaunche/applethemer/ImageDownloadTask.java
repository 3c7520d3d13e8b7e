package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;

/**
 * Downloads one image on ImageLoader's pool and hands it to the main thread.
 */
class ImageDownloadTask implements Runnable {
    final ImageLoader owner;
    final String url;

    ImageDownloadTask(ImageLoader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap loaded = ImageLoader.download(url);
        // The result goes back through the main-thread handler, since cache and pending are used
        // on the main thread.
        owner.handler.post(new ImageDeliverTask(owner, url, loaded));
    }
}
