package com.dranelio.iphonelaunche.applethemer;

import android.content.Intent;
import android.view.View;

import com.dranelio.iphonelaunche.applethemer.data.CityDatabase;

/**
 * The "add new location" row: opens the city list to add a weather city, once the city database
 * is ready, as the location row does.
 */
class AddCityClickListener implements View.OnClickListener {
    /**
     * The launcher activity that owns this listener and starts the city list.
     */
    final SettingWeatherActivity owner;

    AddCityClickListener(SettingWeatherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Until the city database is ready a tap does nothing, and the user has to tap again
        // later.
        if (CityDatabase.getInstance().isCityDatabaseReady()) {
            owner.startActivity(new Intent(owner, CityListActivity.class));
        }
    }
}
