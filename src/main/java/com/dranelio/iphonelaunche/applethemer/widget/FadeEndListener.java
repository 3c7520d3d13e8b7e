/*
 * When a fade animation ends, posts empty message 20 to the layer's handler, which FadeHandler
 * takes as the signal to hide and clear the layer; the start and repeat callbacks do nothing.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.animation.Animation;

class FadeEndListener implements Animation.AnimationListener {
	
	final Touch3DLayer layer;

	FadeEndListener(Touch3DLayer layer) { 
		this.layer = layer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layer.handler.sendEmptyMessage(20);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
