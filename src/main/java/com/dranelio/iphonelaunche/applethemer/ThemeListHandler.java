package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

class ThemeListHandler extends Handler {
    final ThemeActivity owner;

    ThemeListHandler(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
