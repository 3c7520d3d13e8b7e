/*
 * Thread that starts itself in its constructor and waits on a one-count latch. If the wait runs
 * out or is interrupted, it calls onTimeout on an owner held only through a weak reference, so the
 * thread does not keep the owner alive.
 */
package com.dranelio.iphonelaunche.applethemer;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class TimeoutThread extends Thread {
    CountDownLatch latch;
    private WeakReference<TimeoutOwner> ownerRef;
    private long timeoutMillis;
    boolean timedOut;

    public TimeoutThread(TimeoutOwner owner, long timeoutMillis) {
        this.ownerRef = new WeakReference<TimeoutOwner>(owner);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        start();
    }

    private void onTimeout() {
        TimeoutOwner owner = this.ownerRef.get();
        if (owner != null) {
            owner.onTimeout();
            // If the owner has already been collected, timedOut stays false even though the wait
            // expired.
            this.timedOut = true;
        }
    }

    public void cancel() {
        this.latch.countDown();
    }

    public boolean isTimedOut() {
        return this.timedOut;
    }

    // Notifies the owner unless cancel() is called before the timeout elapses.
    @Override
    public void run() {
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            onTimeout();
        }
    }
}
