/*
 * Listener for rewarded video events: load, open, close, leaving the app, video start and
 * completion, and the reward, which is passed as a VersionInfo. A load failure carries an integer
 * error code.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface RewardedVideoListener {
    void onAdClosed(RewardedVideoAd rewardedVideoAd);

    void onAdFailedToLoad(RewardedVideoAd rewardedVideoAd, int errorCode);

    void onAdLeftApplication(RewardedVideoAd rewardedVideoAd);

    void onAdLoaded(RewardedVideoAd rewardedVideoAd);

    void onAdOpened(RewardedVideoAd rewardedVideoAd);

    void onRewarded(RewardedVideoAd rewardedVideoAd, VersionInfo versionInfo);

    void onVideoCompleted(RewardedVideoAd rewardedVideoAd);

    void onVideoStarted(RewardedVideoAd rewardedVideoAd);
}
