package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * Opens the online theme whose id the tapped view carries as its tag.
 */
class OnlineThemeClickListener implements View.OnClickListener {
    final ThemeActivity owner;

    OnlineThemeClickListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the theme id that ThemeListAdapter.showTheme set on the cell.
        owner.themeClickListener.onThemeClick((String) v.getTag());
    }
}
