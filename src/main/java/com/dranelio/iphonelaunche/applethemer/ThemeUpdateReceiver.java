package com.dranelio.iphonelaunche.applethemer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeUpdateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ThemeUpdateReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Launcher.RESET_ACTION)) {
            launcher.handler.sendEmptyMessage(4);
        }
    }
}
