/*
 * Callback taking the id of a tapped theme; ThemeItemClickHandler implements it.
 */
package com.dranelio.iphonelaunche.applethemer;

interface OnThemeItemClickListener {
    void onThemeClick(String themeId);
}
