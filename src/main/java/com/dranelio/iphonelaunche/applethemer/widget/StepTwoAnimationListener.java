/*
 * When step two's bubble finishes fading in, calls WidgetHelper.finishGuide to end the guide; the
 * start and repeat callbacks do nothing.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.animation.Animation;

class StepTwoAnimationListener implements Animation.AnimationListener {
	final GuidingLayer layer;

	StepTwoAnimationListener(GuidingLayer layer){
		this.layer = layer;				
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		WidgetHelper.finishGuide();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	

}
