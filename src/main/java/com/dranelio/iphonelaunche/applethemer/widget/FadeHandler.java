package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 fades the background in; message 20 tears the layer down.
 */
class FadeHandler extends Handler {
	
	final Touch3DLayer layer;

	FadeHandler(Touch3DLayer layer){
		super();
		this.layer = layer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1) {
		
			// Fade the background in step by step, then show the popup
			if (layer.fadeAlpha < 255) {

				// Each step adds 10 to the alpha every 5 ms, so 0 reaches 255 in about 26 steps.
				// The last value is clamped to 255.
				layer.getBackground().setAlpha(layer.fadeAlpha);
				layer.fadeAlpha += 10;
				layer.handler.sendEmptyMessageDelayed(1, 5);
			} else {
				layer.getBackground().setAlpha(255);
				layer.showPopup();
			}

		} else if (msg.what == 20) {
			// Resets fadeAlpha to 0 so the next fade starts from transparent.
			layer.setVisibility(View.GONE);
			layer.getBackground().setAlpha(0);
			layer.fadeAlpha = 0;

			if (layer.popupLayout != null) {
				layer.popupLayout.clearAnimation();
			}
			layer.removeAllViews();
		}

	}

}
