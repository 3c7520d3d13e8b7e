/*
 * On any message, replaces SettingWeatherActivity's cities with TaskScheduler's saved ones and
 * tells the adapter to redraw.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;

/**
 * Fills SettingWeatherActivity's city list again from the saved cities.
 */
class WeatherSettingHandler extends Handler {
    final SettingWeatherActivity owner;

    WeatherSettingHandler(SettingWeatherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Cleared and refilled in place, because WeatherCityAdapter reads this same list object
        // through the activity.
        owner.cities.clear();
        owner.cities.addAll(TaskScheduler.getInstance().getCities());
        owner.cityAdapter.notifyDataSetChanged();
    }
}
