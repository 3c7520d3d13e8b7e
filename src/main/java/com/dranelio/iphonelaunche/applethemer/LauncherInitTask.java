package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

import com.dranelio.iphonelaunche.applethemer.utils.LauncherHelper;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

class LauncherInitTask implements Runnable {
    final Launcher launcher;

    LauncherInitTask(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        launcher.workspace.finishLoading();
        launcher.bootView.setVisibility(View.INVISIBLE);

        if (PrefUtils.isFirstRun(launcher)) {
            launcher.handler.postDelayed(new DelayedStartTask(this), 2000L);
        }

        PrefUtils.setFirstRun(launcher, false);
        launcher.registerPackageReceiver();
        launcher.registerSmsObserver();
        launcher.registerPhoneReceiver();
        launcher.registerNotificationReceiver();
        launcher.registerResetReceiver();
        launcher.hasLoaded = true;
        launcher.checkSwitchTheme();

        LauncherHelper.setup(launcher);
        launcher.prepare();
        launcher.startDataThread();
    }
}
