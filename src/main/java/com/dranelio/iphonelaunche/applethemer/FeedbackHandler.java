package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler {
    final FeedBackActivity owner;

    FeedbackHandler(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
