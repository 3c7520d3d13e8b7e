package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    final FeedBackActivity owner;

    FeedbackSendClickListener(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
