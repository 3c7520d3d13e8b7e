package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * Closes the touch guide on a tap on any view this listener is set on.
 */
class GuideTouchClickListener implements View.OnClickListener {
    final GuideTouchActivity owner;

    GuideTouchClickListener(GuideTouchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
