/*
 * Lifecycle contract with destroy, pause and resume callbacks, which the ad interfaces extend.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface LifecycleDelegate {
    void onDestroy();

    void onPause();

    void onResume();
}
