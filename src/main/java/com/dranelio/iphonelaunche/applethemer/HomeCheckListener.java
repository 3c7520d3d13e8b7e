package com.dranelio.iphonelaunche.applethemer;

import android.widget.CompoundButton;

/**
 * A tap on the home box opens the home chooser; changes made by refreshHomeState are ignored.
 */
class HomeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity owner;

    HomeCheckListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // homeSynced is false while refreshHomeState sets the box, so changes made in code open
        // nothing.
        if (!owner.homeSynced) {
            return;
        }
        owner.openHomeSettings();
    }
}
