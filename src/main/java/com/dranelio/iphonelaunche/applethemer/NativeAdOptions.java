/*
 * Immutable snapshot of four ad-request settings. The package-private constructor copies them from
 * a NativeAdOptionsBuilder once, so later changes to that builder do not reach an options object
 * already built.
 */
package com.dranelio.iphonelaunche.applethemer;

/**
 * The settings a NativeAdOptionsBuilder held when build() was called.
 */
public final class NativeAdOptions {
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;

    /**
     * Reads the builder's fields directly, so the builder must be fully set before this
     * constructor runs.
     */
    NativeAdOptions(NativeAdOptionsBuilder builder) {
        adChoicesPlacement = builder.adChoicesPlacement;
        imageOrientation = builder.imageOrientation;
        requestMultipleImages = builder.requestMultipleImages;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public int getImageOrientation() {
        return imageOrientation;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }
}
