/*
 * Opens the download URL from the update check as an ACTION_VIEW intent, started from the settings
 * activity, when the dialog's download button is pressed.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's download button opens the new version's URL.
 */
class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final SettingActivity owner;
    final String downloadUrl;

    UpdateDownloadClickListener(SettingActivity owner, String downloadUrl) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, since UpdateCallbackImpl attaches this listener only to
        // the positive button.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        owner.startActivity(intent);
    }
}
