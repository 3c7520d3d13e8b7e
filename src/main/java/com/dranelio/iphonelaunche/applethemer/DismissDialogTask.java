package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;

class DismissDialogTask implements Runnable {
    final Launcher launcher;

    DismissDialogTask(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        CacheStore.getInstance().reset();
        if (launcher.switchThemeDialog != null) launcher.switchThemeDialog.dismiss();
        launcher.switchThemeDialog = null;
    }
}
