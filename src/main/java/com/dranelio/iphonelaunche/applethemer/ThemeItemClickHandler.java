package com.dranelio.iphonelaunche.applethemer;

class ThemeItemClickHandler implements OnThemeItemClickListener {
    final ThemeActivity owner;

    ThemeItemClickHandler(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onThemeClick(String themeId) {
    }
}
