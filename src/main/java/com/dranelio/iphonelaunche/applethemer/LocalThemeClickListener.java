package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

class LocalThemeClickListener implements View.OnClickListener {
    final ThemeActivity owner;

    LocalThemeClickListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
