package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

class CityListHandler extends Handler {
    final CityListActivity owner;

    CityListHandler(CityListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
