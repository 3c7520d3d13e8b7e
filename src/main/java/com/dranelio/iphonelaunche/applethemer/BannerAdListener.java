/*
 * Listener for banner ad events; each callback receives the BannerAd concerned, and a failed load
 * also carries an integer error code.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface BannerAdListener {
    void onAdClicked(BannerAd bannerAd);

    void onAdClosed(BannerAd bannerAd);

    void onAdFailedToLoad(BannerAd bannerAd, int errorCode);

    void onAdLeftApplication(BannerAd bannerAd);

    void onAdLoaded(BannerAd bannerAd);

    void onAdOpened(BannerAd bannerAd);
}
