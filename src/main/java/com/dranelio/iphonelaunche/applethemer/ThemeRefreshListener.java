package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.widget.RefreshListener;

/**
 * Pull-down: loads page one again; ThemeListHandler then hides the header.
 */
class ThemeRefreshListener implements RefreshListener {
    final ThemeActivity owner;

    ThemeRefreshListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Reset before reloading, so the reload starts from page one rather than the next page.
        owner.pageNumber = 1;
        owner.reloadThemes();
    }
}
