package com.dranelio.iphonelaunche.applethemer.widget;

import android.util.Log;
import android.view.View;

class DragAppClickListener implements View.OnClickListener {
    final SearchPage dragView;

    DragAppClickListener(SearchPage dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onClick(View view) {
        AppSearchItem item = (AppSearchItem) view.getTag();
        Log.v("onclickItem", ">>>>");
        if(item != null) {
            this.dragView.handleSelection(item.label);
        }

    }
}
