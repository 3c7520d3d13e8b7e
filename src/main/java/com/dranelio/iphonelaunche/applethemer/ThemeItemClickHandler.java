/*
 * Starts ThemeDetailActivity for the tapped theme, passing its id as an extra under
 * ThemeActivity.THEME_ID_KEY; a null id is passed on as is.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Intent;

/**
 * Opens the page of the tapped theme.
 */
class ThemeItemClickHandler implements OnThemeItemClickListener {
    final ThemeActivity owner;

    ThemeItemClickHandler(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onThemeClick(String themeId) {
        Intent intent = new Intent(owner, ThemeDetailActivity.class);
        intent.putExtra(ThemeActivity.THEME_ID_KEY, themeId);
        owner.startActivity(intent);
    }
}
