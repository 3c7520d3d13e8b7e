package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.UpdateCallback;

class UpdateCallbackImpl implements UpdateCallback {
    final SettingActivity owner;

    UpdateCallbackImpl(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateChecked(String latestVersion, String downloadUrl) {
    }
}
