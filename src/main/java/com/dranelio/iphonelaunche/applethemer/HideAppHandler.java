package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

class HideAppHandler extends Handler {
    final HideAppActivity owner;

    HideAppHandler(HideAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
