/*
 * Holds three attribute id arrays and the index constants that locate each attribute within its
 * array.
 */
package com.dranelio.iphonelaunche.applethemer;

public final class StyleableAttributes {
    public static final int[] AdsAttrs = new int[] {2130771968, 2130771969, 2130771970};
    /**
     * Index constants must match the order of the ids in the array above.
     */
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = new int[] {2130771971, 2130771972, 2130771973};
    /**
     * These indices run opposite to their declaration order: circleCrop is 2 and
     * imageAspectRatioAdjust is 0, so each constant names its slot in the array, not its line
     * position.
     */
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = new int[] {2130771982, 2130771983, 2130771984};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
}
