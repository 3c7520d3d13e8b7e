package com.dranelio.iphonelaunche.applethemer;

class DockAppColumnResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    DockAppColumnResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
