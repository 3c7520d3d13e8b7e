/*
 * Ad interface that adds access to a banner View on top of the lifecycle callbacks.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

public interface BannerAd extends LifecycleDelegate {
    View getBannerView();
}
