/*
 * Eases an animation out as (t-1)^5+1: progress rises fast, then flattens, so t=0.5 already gives
 * 0.96875 and t=1 gives 1.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {
	
    // (t - 1)^5 + 1
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
    
}
