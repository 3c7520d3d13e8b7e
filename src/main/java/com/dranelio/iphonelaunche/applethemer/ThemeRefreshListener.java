package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.widget.RefreshListener;

class ThemeRefreshListener implements RefreshListener {
    final ThemeActivity owner;

    ThemeRefreshListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
    }
}
