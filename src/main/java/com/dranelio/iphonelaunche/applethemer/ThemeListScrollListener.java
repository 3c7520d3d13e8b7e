package com.dranelio.iphonelaunche.applethemer;

import android.widget.AbsListView;

/**
 * Loads the next page when the list comes to rest at its end, unless a page is loading.
 */
class ThemeListScrollListener implements AbsListView.OnScrollListener {
    final ThemeActivity owner;

    ThemeListScrollListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last row visible.
        if (scrollState == SCROLL_STATE_IDLE && !owner.loading
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            // The flag is set before starting, so another stop cannot begin a second load
            // meanwhile.
            owner.loading = true;
            owner.startLoadingThemes(owner);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
