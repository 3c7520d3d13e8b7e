package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * A sideways-paging surface.
 */
public class ScrollLayer extends View {
    Handler handler = new LayerHandler(this);
    Scroller scroller;
    boolean scrolling;

    public ScrollLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    boolean isAnimating() {
        return false;
    }

    void scrollToX(int x) {
        scrollTo(x, 0);
    }

    void onSingleClick(int x, int y) {
    }
}
