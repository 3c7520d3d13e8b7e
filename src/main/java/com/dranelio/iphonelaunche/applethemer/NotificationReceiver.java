package com.dranelio.iphonelaunche.applethemer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranelio.iphonelaunche.applethemer.data.StatCounter;
import com.dranelio.iphonelaunche.applethemer.service.NotificationListenService;

class NotificationReceiver extends BroadcastReceiver {
    final Launcher launcher;

    NotificationReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(NotificationListenService.actionPost)) {
            int notificationId = intent.getIntExtra(NotificationListenService.extraId, 0);
            String packageName = intent.getStringExtra(NotificationListenService.extraPackage);
            StatCounter.getInstance().recordClick(notificationId, packageName);
        } else if (action.equals(NotificationListenService.actionRemove)) {
            int notificationId = intent.getIntExtra(NotificationListenService.extraId, 0);
            String packageName = intent.getStringExtra(NotificationListenService.extraPackage);
            StatCounter.getInstance().recordView(notificationId, packageName);
        } else if (action.equals(NotificationListenService.actionRemoveAll)
                || action.equals(NotificationListenService.ACTION_UPDATE)) {
            StatCounter.getInstance().clearAll();
            launcher.handler.sendEmptyMessage(3);
        } else if (action.equals(Launcher.RESET_ACTION)) {
            launcher.handler.sendEmptyMessage(4);
        }
    }
}
