package com.dranelio.iphonelaunche.applethemer;

class IconSizeResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    IconSizeResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
