/*
 * When step one's bubble finishes fading in, starts step two's fade-in, chaining the guide's two
 * steps; the other callbacks are empty.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.animation.Animation;

class StepOneAnimationListener implements Animation.AnimationListener {
	final GuidingLayer layer;

	StepOneAnimationListener(GuidingLayer layer){
		this.layer = layer;				
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		layer.startStepTwoAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	

}
