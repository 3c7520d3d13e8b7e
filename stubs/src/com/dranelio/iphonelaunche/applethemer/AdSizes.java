// Stand-in for the banner-ad SDK's ad sizes, which can't be had here.
package com.dranelio.iphonelaunche.applethemer;

public class AdSizes {
    public static final AdSizes BANNER_HEIGHT_90 = new AdSizes(90);

    public final int height;

    AdSizes(int height) {
        this.height = height;
    }
}
