/*
 * Runs ScrollLayer work on the message queue. Message 2 redraws while the layer animates and moves
 * it one step along its Scroller. Message 5 delivers a single click at the coordinates stored
 * under "clickx" and "clicky", then queues message 10 after 500 ms.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LayerHandler extends Handler {
	
	final ScrollLayer layer;

	LayerHandler(ScrollLayer layer){
		super();
		this.layer = layer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			if (layer.isAnimating()) {
				layer.invalidate();
			}
			
			if (layer.scrolling) {				

				// A finished scroller ends the scroll. Otherwise computeScrollOffset moves it
				// forward, and the layer is scrolled to the new x.
				if (layer.scroller.isFinished()) {
					layer.scrolling = false;
				} else if (layer.scroller.computeScrollOffset()) {
					int curX = layer.scroller.getCurrX();					
					layer.scrollToX(curX);
				}
			}

			break;
			
		case 5:	
			int x = msg.getData().getInt("clickx");
			int y = msg.getData().getInt("clicky");
			Log.e("click","single click111");
			
			layer.onSingleClick( x, y);
			
			layer.handler.sendEmptyMessageDelayed(10, 500);
			
			break;
			
		default:
			break;
		}
	}

}
