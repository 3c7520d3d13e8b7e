package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.data.CityDatabase;

/**
 * Searches the city database off the main thread and hands the result to CityListHandler: what 1
 * for the empty key (every city), what 2 otherwise.
 */
class CitySearchThread extends Thread {
    final CityListActivity owner;
    final String key;

    CitySearchThread(CityListActivity owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        // The empty key asks for every city, which the handler keeps as the full list.
        int what = key.length() == 0 ? 1 : 2;
        // The result goes to the main thread as it is, null included.
        owner.handler.obtainMessage(what, CityDatabase.getInstance().searchCities(key)).sendToTarget();
    }
}
