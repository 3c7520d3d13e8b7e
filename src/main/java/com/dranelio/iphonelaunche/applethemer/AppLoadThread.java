package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;

class AppLoadThread extends Thread {
    final Launcher launcher;

    AppLoadThread(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        synchronized (launcher.appLock) {
            launcher.appItems = AppRepository.getInstance().loadApps(launcher);
        }
        launcher.handler.sendEmptyMessage(1);
    }
}
