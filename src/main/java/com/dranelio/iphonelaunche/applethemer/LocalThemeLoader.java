package com.dranelio.iphonelaunche.applethemer;

class LocalThemeLoader implements Runnable {
    final ThemeActivity owner;

    LocalThemeLoader(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
