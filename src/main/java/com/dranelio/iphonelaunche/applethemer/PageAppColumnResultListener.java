package com.dranelio.iphonelaunche.applethemer;

class PageAppColumnResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    PageAppColumnResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
