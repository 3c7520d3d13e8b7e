package com.dranelio.iphonelaunche.applethemer;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.dranelio.iphonelaunche.applethemer.widget.WidgetHelper;

/**
 * The set-default-home dialog's button: opens the system chooser for the home screen and shows
 * the guide that points at this app and at "Always".
 */
class SetHomeClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    SetHomeClickListener(Launcher l) {
        launcher = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Targets the framework chooser explicitly instead of letting the system resolve the home
        // intent.
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        launcher.startActivity(intent);
        // startActivity returns before the chooser appears, so the guide is shown as it opens.
        WidgetHelper.showGuide(launcher);
    }
}
