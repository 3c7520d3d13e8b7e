package com.dranelio.iphonelaunche.applethemer;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
    final Launcher launcher;

    PopupDismissListener(Launcher l) {
        launcher = l;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        launcher.locationDialog = null;
    }
}
