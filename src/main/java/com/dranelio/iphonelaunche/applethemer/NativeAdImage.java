/*
 * Abstract native ad image exposing a Drawable, a numeric scale and a Uri.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAdImage {
    public abstract Drawable getDrawable();

    public abstract double getScale();

    public abstract Uri getUri();
}
