package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

class WeatherSettingHandler extends Handler {
    final SettingWeatherActivity owner;

    WeatherSettingHandler(SettingWeatherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
