package com.dranelio.iphonelaunche.applethemer;

class PageAppRowResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    PageAppRowResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
