package com.dranelio.iphonelaunche.applethemer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneCallReceiver extends BroadcastReceiver {
    final Launcher launcher;

    PhoneCallReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = launcher.getMissedCallCount();
        launcher.workspace.setPhoneCallCount(count);
    }
}
