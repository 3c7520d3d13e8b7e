package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;

import java.util.TimerTask;

class LocationRefreshTask extends TimerTask {
    final Launcher launcher;

    LocationRefreshTask(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        LocationHelper.getInstance().requestLocation(launcher.handler, 5);
    }
}
