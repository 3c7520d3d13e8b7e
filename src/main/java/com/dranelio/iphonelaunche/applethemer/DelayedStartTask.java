package com.dranelio.iphonelaunche.applethemer;

class DelayedStartTask implements Runnable {
    final LauncherInitTask owner;

    DelayedStartTask(LauncherInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.launcher.isResolverAvailable()) {
            owner.launcher.showSetDefaultHomeDialog();
        }
    }
}
