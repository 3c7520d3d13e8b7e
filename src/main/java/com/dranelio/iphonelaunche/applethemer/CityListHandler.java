package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Takes CitySearchThread's results: what 1 is every city (an empty key), what 2 the cities that
 * match the typed text. A null result (no match, or no database yet) shows no city.
 */
class CityListHandler extends Handler {
    final CityListActivity owner;

    CityListHandler(CityListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The full list is kept. refreshCities is the same call CitySearchWatcher makes
                // for an empty box.
                owner.allCities = (ArrayList) msg.obj;
                owner.refreshCities();
                break;
            case 2:
                synchronized (owner.lock) {
                    // Old rows are cleared first, so a null result leaves no city shown.
                    owner.filteredCities.clear();
                    if (msg.obj != null) {
                        owner.filteredCities.addAll((ArrayList) msg.obj);
                    }
                    // The adapter is told while the lock is still held, so the list is never seen
                    // half filled.
                    owner.cityAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
