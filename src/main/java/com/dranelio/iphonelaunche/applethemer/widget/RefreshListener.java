/*
 * Callback run when a refresh starts; ScrollToTopAndRefreshTask calls it from its background
 * thread.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

public interface RefreshListener {
    void onRefresh();
}
