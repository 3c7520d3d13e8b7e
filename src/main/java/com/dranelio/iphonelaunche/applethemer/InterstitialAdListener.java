/*
 * Listener for interstitial ad events (load, open, click, close and leaving the app); each
 * receives the InterstitialAd, and a load failure adds an integer error code.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface InterstitialAdListener {
    void onAdClicked(InterstitialAd interstitialAd);

    void onAdClosed(InterstitialAd interstitialAd);

    void onAdFailedToLoad(InterstitialAd interstitialAd, int errorCode);

    void onAdLeftApplication(InterstitialAd interstitialAd);

    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdOpened(InterstitialAd interstitialAd);
}
