package com.dranelio.iphonelaunche.applethemer;

class ResultListenerImpl implements ResultListener {
    final SettingActivity owner;

    ResultListenerImpl(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
    }
}
