package com.dranelio.iphonelaunche.applethemer;

class TextColorResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    TextColorResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
