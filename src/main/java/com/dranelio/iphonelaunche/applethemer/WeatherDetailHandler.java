package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the weather again once WeatherDetailActivity's fetch has come back.
 */
class WeatherDetailHandler extends Handler {
    final WeatherDetailActivity owner;

    WeatherDetailHandler(WeatherDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any message redraws; its contents are not read.
        owner.showWeather();
    }
}
