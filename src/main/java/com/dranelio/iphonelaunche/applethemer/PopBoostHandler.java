package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

class PopBoostHandler extends Handler {
    final PopBoostActivity activity;

    PopBoostHandler(PopBoostActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        sendEmptyMessageDelayed(activity.refreshWhat, 4000L);
        if (msg.what == activity.refreshWhat) {
            activity.finish();
            if (PrefUtils.getInt(activity, "SHOW_GUIDE_TOUCH", 0) == 0) PrefUtils.putInt(activity, "SHOW_GUIDE_TOUCH", 1);
        }
    }
}
