package com.dranelio.iphonelaunche.applethemer;

class DelayedStartTask implements Runnable {
    final LauncherInitTask owner;

    DelayedStartTask(LauncherInitTask outer) {
        owner = outer;
    }

    @Override
    public void run() {
        if (owner.launcher.isResolverAvailable()) {
            owner.launcher.showSetDefaultHomeDialog();
        }
    }
}
