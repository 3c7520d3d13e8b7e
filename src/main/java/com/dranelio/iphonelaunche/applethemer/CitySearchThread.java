package com.dranelio.iphonelaunche.applethemer;

class CitySearchThread extends Thread {
    final CityListActivity owner;
    final String key;

    CitySearchThread(CityListActivity owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
    }
}
