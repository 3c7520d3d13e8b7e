package com.dranelio.iphonelaunche.applethemer;

import android.database.ContentObserver;
import android.os.Handler;

class MessageCountObserver extends ContentObserver {
    final Launcher launcher;

    public MessageCountObserver(Launcher l, Handler handler) {
        super(handler);
        launcher = l;
    }

    @Override
    public void onChange(boolean selfChange) {
        int count = launcher.getUnreadSmsCount() + launcher.getUnreadMmsCount();
        launcher.workspace.setMessageCount(count);
    }
}
