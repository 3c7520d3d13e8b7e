package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.animation.Interpolator;

/**
 * The same ease-out curve as EaseOutQuartInterpolator. For example, t = 0.5 gives about 0.97.
 */
final class ScrollInterpolator implements Interpolator {
	
    // (t - 1)^5 + 1
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
    
}
