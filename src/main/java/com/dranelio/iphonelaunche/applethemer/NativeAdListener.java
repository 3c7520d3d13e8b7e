/*
 * Listener for native ad events; onAdLoaded also passes an AdMapper, and a load failure passes an
 * integer error code.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface NativeAdListener {
    void onAdClicked(NativeAd nativeAd);

    void onAdClosed(NativeAd nativeAd);

    void onAdFailedToLoad(NativeAd nativeAd, int errorCode);

    void onAdLeftApplication(NativeAd nativeAd);

    void onAdLoaded(NativeAd nativeAd, AdMapper adMapper);

    void onAdOpened(NativeAd nativeAd);
}
