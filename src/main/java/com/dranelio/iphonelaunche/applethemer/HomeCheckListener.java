package com.dranelio.iphonelaunche.applethemer;

import android.widget.CompoundButton;

class HomeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity owner;

    HomeCheckListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
