package com.dranelio.iphonelaunche.applethemer;

/**
 * Told by TimeoutThread when its wait ran out before cancel().
 */
interface TimeoutOwner {
    /**
     * Called only when the wait ends first; a cancel() in time means no call.
     */
    void onTimeout();
}
