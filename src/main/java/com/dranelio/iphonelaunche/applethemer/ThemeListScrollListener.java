package com.dranelio.iphonelaunche.applethemer;

import android.widget.AbsListView;

class ThemeListScrollListener implements AbsListView.OnScrollListener {
    final ThemeActivity owner;

    ThemeListScrollListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
