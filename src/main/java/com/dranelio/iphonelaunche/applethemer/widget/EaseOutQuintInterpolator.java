/*
 * Eases out by returning (t-1)^5+1, so 0 maps to 0, 0.5 maps to 0.96875 and 1 maps to 1.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
   @Override
   public float getInterpolation(float t) {
      --t;
      return t * (t * t * t * t) + 1.0F;
   }
}
