/*
 * FrameLayout that keeps one overlay FrameLayout as its topmost child: the constructor adds it,
 * and the addView, removeAllViews, bringChildToFront and removeView overrides restore its place or
 * refuse to detach it.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class NativeAdContainer extends FrameLayout {
    // Kept on top of all other children.
    private FrameLayout overlayView;

    public void setNativeAd(NativeAdData nativeAdData) {
    }

    protected NativeAdContainer() {
        super(null);
        this.overlayView = new FrameLayout(getContext());
        super.addView(this.overlayView);
    }

    protected void setAssetView(String assetName, View view) {
    }

    protected View getAssetView(String assetName) {
        return null;
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        // The overlay is brought forward after each insertion, so a new child ends up below it
        // whatever index it was given.
        super.addView(view, index, params);
        super.bringChildToFront(this.overlayView);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // super.removeAllViews detaches the overlay too, so it is added back and is left as the
        // only child.
        super.addView(this.overlayView);
    }

    @Override
    public void bringChildToFront(View child) {
        super.bringChildToFront(child);
        // When the child is the overlay itself, the first call has already put it on top, so the
        // second call is skipped.
        if (this.overlayView != child) {
            super.bringChildToFront(this.overlayView);
        }
    }

    @Override
    public void removeView(View view) {
        // Requests to remove the overlay are silently ignored, so removeView never detaches it.
        if (this.overlayView != view) {
            super.removeView(view);
        }
    }
}
