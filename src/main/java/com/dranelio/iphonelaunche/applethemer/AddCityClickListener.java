package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

class AddCityClickListener implements View.OnClickListener {
    final SettingWeatherActivity owner;

    AddCityClickListener(SettingWeatherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
