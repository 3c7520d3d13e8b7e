package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

class CityItemClickListener implements View.OnClickListener {
    final CityListActivity owner;

    CityItemClickListener(CityListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
