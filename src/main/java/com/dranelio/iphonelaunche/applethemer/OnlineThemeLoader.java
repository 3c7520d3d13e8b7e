/*
 * Thread that runs ThemeActivity.fetchOnlineThemes with the given context, keeping that fetch off
 * the calling thread.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;

class OnlineThemeLoader extends Thread {
    final ThemeActivity owner;
    final Context context;

    OnlineThemeLoader(ThemeActivity owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.fetchOnlineThemes(context);
    }
}
