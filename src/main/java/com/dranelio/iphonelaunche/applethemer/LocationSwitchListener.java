package com.dranelio.iphonelaunche.applethemer;

import android.content.DialogInterface;

import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;

/**
 * OK of the launcher's "switch city?" dialog: the found city, with the found country, becomes the
 * current city and its weather is fetched.
 */
class LocationSwitchListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final String city;

    LocationSwitchListener(Launcher l, String city) {
        launcher = l;
        this.city = city;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the country comes from the located place; the city is the one offered in the
        // dialog.
        String country = LocationHelper.getInstance().getLocationInfo(launcher).country;
        LocationHelper.getInstance().saveCity(launcher, city, country);
        // The city is saved before the task is scheduled, so the weather fetch sees the new city.
        TaskScheduler.getInstance().schedule(launcher, launcher.handler, 6);
    }
}
