package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by URL off the main thread and hands each to its callback, on the main thread.
 * Loaded images stay in a memory cache.
 */
class ImageLoader {
    interface LoadCallback {
        void onLoaded(String url, Bitmap bitmap);
    }

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The callbacks waiting for each URL; null stands for loadCallback. */
    private final HashMap<String, ArrayList<LoadCallback>> pending = new HashMap<String, ArrayList<LoadCallback>>();
    private LoadCallback loadCallback;

    /**
     * Call on the main thread. A cached image is handed over at once; a null callback means the
     * one set with setLoadCallback.
     */
    void loadImage(final String url, LoadCallback callback) {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            deliver(callback, url, bitmap);
            return;
        }
        ArrayList<LoadCallback> waiting = pending.get(url);
        if (waiting != null) {
            waiting.add(callback);
            return;
        }
        waiting = new ArrayList<LoadCallback>();
        waiting.add(callback);
        pending.put(url, waiting);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                final Bitmap loaded = download(url);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (loaded != null) {
                            cache.put(url, loaded);
                        }
                        ArrayList<LoadCallback> callbacks = pending.remove(url);
                        if (callbacks != null) {
                            for (LoadCallback c : callbacks) {
                                deliver(c, url, loaded);
                            }
                        }
                    }
                });
            }
        });
    }

    private void deliver(LoadCallback callback, String url, Bitmap bitmap) {
        if (callback == null) {
            callback = loadCallback;
        }
        if (callback != null) {
            callback.onLoaded(url, bitmap);
        }
    }

    private static Bitmap download(String url) {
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
            pending.clear();
        }
    }
}
