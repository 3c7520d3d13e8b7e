package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * ImageLoader's memory cache: an eighth of the heap, counted in image bytes.
 */
class BitmapCache extends LruCache<String, Bitmap> {
    BitmapCache() {
        // Counted in bytes, like sizeOf. A 256 MB heap allows 32 MB of images.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
