/*
 * Targeting info plus native ad options and two flags for the requested ad kinds.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface NativeRequestOptions extends TargetingInfo {
    NativeAdOptions getNativeAdOptions();

    boolean isAppInstallAdRequested();

    boolean isContentAdRequested();
}
