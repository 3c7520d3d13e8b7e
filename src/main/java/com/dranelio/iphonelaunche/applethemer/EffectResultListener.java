package com.dranelio.iphonelaunche.applethemer;

class EffectResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    EffectResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
