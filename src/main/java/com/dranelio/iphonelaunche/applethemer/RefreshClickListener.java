package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ThemeActivity owner;

    RefreshClickListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
