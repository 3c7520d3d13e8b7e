/*
 * Fluent builder with four package-private fields that default to 0, 1, false and false; chained
 * setters change them, and build hands the builder itself to the NativeAdOptions constructor.
 */
package com.dranelio.iphonelaunche.applethemer;

public final class NativeAdOptionsBuilder {
    int adChoicesPlacement = 0;
    int imageOrientation = 1;
    boolean requestMultipleImages = false;
    boolean returnUrlsForImageAssets = false;

    /**
     * Each call passes the builder's current state to a new NativeAdOptions, so one builder can
     * produce several option sets.
     */
    public NativeAdOptions build() {
        return new NativeAdOptions(this);
    }

    public NativeAdOptionsBuilder setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
        return this;
    }

    public NativeAdOptionsBuilder setRequestMultipleImages(boolean requestMultipleImages) {
        this.requestMultipleImages = requestMultipleImages;
        return this;
    }

    public NativeAdOptionsBuilder setImageOrientation(int imageOrientation) {
        this.imageOrientation = imageOrientation;
        return this;
    }

    public NativeAdOptionsBuilder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        return this;
    }
}
