/*
 * Interstitial ad contract with a request call that takes a context, a listener, two Bundles and
 * targeting info, and a separate show call.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.os.Bundle;

public interface InterstitialAd extends LifecycleDelegate {
    void requestInterstitialAd(Context context, InterstitialAdListener interstitialAdListener, Bundle bundle, TargetingInfo targetingInfo, Bundle bundle2);

    void showInterstitial();
}
