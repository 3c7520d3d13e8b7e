package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * Saves the unit picked in SingleSelectActivity; the label shows it when the settings screen
 * resumes.
 */
class TemperatureUnitListener implements ResultListener {
    final SettingWeatherActivity owner;

    TemperatureUnitListener(SettingWeatherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
        // Stores temperatureUnits[index], the unit value, rather than the tapped position.
        PrefUtils.putInt(owner, SettingWeatherActivity.TEMPERATURE_UNIT_KEY, owner.temperatureUnits[index]);
    }
}
