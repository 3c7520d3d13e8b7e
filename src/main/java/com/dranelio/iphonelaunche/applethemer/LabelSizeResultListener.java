package com.dranelio.iphonelaunche.applethemer;

class LabelSizeResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    LabelSizeResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
