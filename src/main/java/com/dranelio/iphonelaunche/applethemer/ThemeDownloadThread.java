/*
 * Thread that runs ThemeDetailActivity.downloadTheme so the download happens off the caller's
 * thread.
 */
package com.dranelio.iphonelaunche.applethemer;

class ThemeDownloadThread extends Thread {
    final ThemeDetailActivity owner;

    ThemeDownloadThread(ThemeDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.downloadTheme();
    }
}
