package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

class ThemeDetailHandler extends Handler {
    final ThemeDetailActivity owner;

    ThemeDetailHandler(ThemeDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
