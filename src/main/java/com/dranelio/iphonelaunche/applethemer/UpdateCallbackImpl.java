package com.dranelio.iphonelaunche.applethemer;

import android.app.AlertDialog;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.UpdateCallback;

/**
 * Tells the user what the update check found: a newer version with a way to get it, or that this
 * one is the latest.
 */
class UpdateCallbackImpl implements UpdateCallback {
    final SettingActivity owner;

    UpdateCallbackImpl(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateChecked(String latestVersion, String downloadUrl) {
        // Null means the check itself failed, not that no update exists.
        if (latestVersion == null) {
            Toast.makeText(owner, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
        } else if (compareVersions(latestVersion, PrefUtils.getVersionName(owner)) > 0) {
            new AlertDialog.Builder(owner, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(R.string.check_update)
                    .setMessage(owner.getString(R.string.update_new_version, latestVersion))
                    .setPositiveButton(R.string.update_download, new UpdateDownloadClickListener(owner, downloadUrl))
                    .setNegativeButton(R.string.upgrade_cancel, null)
                    .show();
        } else {
            Toast.makeText(owner, R.string.update_latest, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dotted versions compared number by number ("1.10" is above "1.9"); a missing part counts as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        // Runs to the longer length, so "1.2" equals "1.2.0" and "1.2.1" is above "1.2".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                // The first differing part decides: "2.0" is above "1.9.9" at the first part.
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
