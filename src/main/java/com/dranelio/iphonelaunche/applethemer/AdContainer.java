/*
 * View group that measures every child with the container's own measure specs, then lays out only
 * its first child, centered within the container's bounds.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;

/**
 * Centers its first child, measured within the container's own size.
 */
public final class AdContainer extends ViewGroup {
    public String getAdUnitId() {
        return "";
    }

    protected AdContainer() {
        super(null);
    }

    public void setAdUnitId(String adUnitId) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured here because onLayout reads their measured sizes;
        // super.onMeasure then sizes this view from the specs alone, not from its children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Centers the first child if it is not GONE.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Offsets are relative to this view, so the width is r - l. For example, with l=0,
            // r=300 and a child 100 wide, childLeft is (300-100)/2 = 100.
            int childLeft = ((r - l) - width) / 2;
            int childTop = ((b - t) - height) / 2;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }
}
