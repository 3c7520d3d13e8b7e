package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * Back button of the feedback screen; it just closes the screen.
 */
class FeedbackBackClickListener implements View.OnClickListener {
    final FeedBackActivity owner;

    FeedbackBackClickListener(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
