/*
 * Rewarded video contract with calls to initialize, check initialization, load an ad and show the
 * video, plus the lifecycle callbacks.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.os.Bundle;

public interface RewardedVideoAd extends LifecycleDelegate {
    void initialize(Context context, TargetingInfo targetingInfo, String str, RewardedVideoListener rewardedVideoListener, Bundle bundle, Bundle bundle2);

    boolean isInitialized();

    void loadAd(TargetingInfo targetingInfo, Bundle bundle, Bundle bundle2);

    void showVideo();
}
