package com.dranelio.iphonelaunche.applethemer;

import android.widget.CompoundButton;

class HideAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HideAppActivity owner;

    HideAppCheckListener(HideAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
