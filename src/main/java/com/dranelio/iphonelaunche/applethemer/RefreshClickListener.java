package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * A tap on the error image loads the themes again.
 */
class RefreshClickListener implements View.OnClickListener {
    final ThemeActivity owner;

    RefreshClickListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The progress replaces the error image before reloading, and ThemeListHandler hides it
        // when the load ends.
        owner.errorImage.setVisibility(View.GONE);
        owner.loadingProgress.setVisibility(View.VISIBLE);
        owner.reloadThemes();
    }
}
