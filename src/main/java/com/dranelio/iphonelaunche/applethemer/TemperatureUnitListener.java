package com.dranelio.iphonelaunche.applethemer;

class TemperatureUnitListener implements ResultListener {
    final SettingWeatherActivity owner;

    TemperatureUnitListener(SettingWeatherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
