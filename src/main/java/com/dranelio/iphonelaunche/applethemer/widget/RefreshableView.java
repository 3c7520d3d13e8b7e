package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;

/**
 * A vertical layout whose header the user pulls down to refresh its list.
 */
public class RefreshableView extends LinearLayout {
    MarginLayoutParams headerLayoutParams;
    int hideHeaderHeight;
    View header;
    int currentStatus = 3;
    RefreshListener refreshListener;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener, int id) {
        refreshListener = listener;
    }

    void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    void updateHeaderView() {
    }
}
