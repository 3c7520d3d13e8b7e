package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

import com.dranelio.iphonelaunche.applethemer.data.CityInfo;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;

/**
 * A picked city becomes the current city when the list was opened for the location, and is added
 * to the weather cities otherwise; the list then closes.
 */
class CityItemClickListener implements View.OnClickListener {
    final CityListActivity owner;

    CityItemClickListener(CityListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag is the CityInfo that CityListAdapter set when it last bound this row.
        CityInfo info = (CityInfo) v.getTag();
        // setCurrentCity decides where the pick goes. Either way the list closes after a single
        // pick.
        if (owner.setCurrentCity) {
            LocationHelper.getInstance().saveCity(owner, info.city, info.country);
        } else {
            TaskScheduler.getInstance().addCity(owner, info.city, info.country);
        }
        owner.finish();
    }
}
