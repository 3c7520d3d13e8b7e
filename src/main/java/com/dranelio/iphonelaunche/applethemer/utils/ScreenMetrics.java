/*
 * Every size is computed on each call from the application's current display metrics, so values
 * follow rotation and are never cached. Grid sizes are fixed fractions of the screen width, while
 * the popup row and label sizes come from density.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;

/**
 * Sizes of the home screen's parts, in pixels, derived from the display.
 */
public class ScreenMetrics {
    /**
     * These are public and not final, so any code may change the shared values.
     */
    public static int styleSmall = 0;
    public static int styleNormal = 1;
    public static int styleLarge = 2;
    public static int defaultColumns = 4;
    public static int defaultRows = 4;
    public static int defaultDockColumns = 4;

    private static DisplayMetrics metrics() {
        return LaucherApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getIconMaskWidth() {
        // A 1080-pixel-wide screen gives 1080 * 7 / 40 = 189-pixel icons.
        return getScreenWidth() * 7 / 40;
    }

    public static int getIconMaskHeight() {
        // The icon and its content area are square, and both equal the mask width.
        return getIconMaskWidth();
    }

    public static int getContentWidth() {
        return getIconMaskWidth();
    }

    public static int getContentHeight() {
        return getIconMaskHeight();
    }

    /** Width of the long-press popup. */
    public static int getIconAreaWidth() {
        return getScreenWidth() * 3 / 5;
    }

    /** Height of one row of the long-press popup. */
    public static int getIconAreaHeight() {
        // 48 dp, which is 144 pixels at density 3.
        return Math.round(48 * metrics().density);
    }

    public static int getHorizontalGap() {
        // Spreads the leftover width over the five gaps beside and between four columns: (1080 - 4
        // * 189) / 5 = 64, with the remainder dropped.
        return (getScreenWidth() - defaultColumns * getIconMaskWidth()) / (defaultColumns + 1);
    }

    public static int getLabelTextSize() {
        // 12 sp, which also scales with the user's font-size setting.
        return Math.round(12 * metrics().scaledDensity);
    }

    public static int getStep1BgWidth() {
        return getScreenWidth() / 2;
    }

    public static int getStep2BgWidth() {
        return getScreenWidth() / 2;
    }

    public static int dpToPx(Context context, int dp) {
        // Uses the given context's metrics rather than the application's.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
