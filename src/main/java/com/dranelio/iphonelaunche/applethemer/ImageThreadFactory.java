package com.dranelio.iphonelaunche.applethemer;

import java.util.concurrent.ThreadFactory;

/**
 * Makes ImageLoader's download threads: named "ImageLoader", daemons.
 */
class ImageThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "ImageLoader");
        // A daemon thread, so a running download never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
