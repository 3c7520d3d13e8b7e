package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL off the main thread and hands each to its callback, on the main thread.
 * Loaded images stay in a memory cache.
 */
class ImageLoader {
    interface LoadCallback {
        void onLoaded(String url, Bitmap bitmap);
    }

    final BitmapCache cache = new BitmapCache();

    /**
     * At most three downloads run at once. Further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ImageThreadFactory());
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The callbacks waiting for each URL; null stands for loadCallback. */
    final HashMap<String, ArrayList<LoadCallback>> pending = new HashMap<String, ArrayList<LoadCallback>>();
    private LoadCallback loadCallback;

    /**
     * Call on the main thread. A cached image is handed over at once; a null callback means the
     * one set with setLoadCallback.
     */
    void loadImage(String url, LoadCallback callback) {
        // A cached image is delivered synchronously, before loadImage returns.
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            deliver(callback, url, bitmap);
            return;
        }
        ArrayList<LoadCallback> waiting = pending.get(url);
        // A download for this URL is already running. The callback joins its list instead of
        // starting a second download.
        if (waiting != null) {
            waiting.add(callback);
            return;
        }
        waiting = new ArrayList<LoadCallback>();
        waiting.add(callback);
        pending.put(url, waiting);
        // Only the first request for a URL reaches here and starts a download.
        executor.execute(new ImageDownloadTask(this, url));
    }

    void deliver(LoadCallback callback, String url, Bitmap bitmap) {
        // A null callback is resolved at delivery, so a loadCallback set after the request still
        // gets the image.
        if (callback == null) {
            callback = loadCallback;
        }
        if (callback != null) {
            callback.onLoaded(url, bitmap);
        }
    }

    /**
     * Runs on a pool thread. Any exception, or a stream that does not decode, gives null.
     */
    static Bitmap download(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the callback of loads started without one. Null also drops every callback still
     * waiting, for a screen that is gone.
     */
    void setLoadCallback(LoadCallback callback) {
        loadCallback = callback;
        if (callback == null) {
            // Downloads already started still finish and fill the cache; only their callbacks are
            // dropped.
            pending.clear();
        }
    }
}
