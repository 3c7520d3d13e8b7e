package com.dranelio.iphonelaunche.applethemer.widget;

import android.view.View;

/**
 * A tap on the long-press layer outside its popup closes the menu.
 */
class OutsideClickListener implements View.OnClickListener {
	final Touch3DLayer layer;

	OutsideClickListener(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		// Any tap that reaches this listener closes the whole menu.
		layer.dismiss();
	}
}
