package com.dranelio.iphonelaunche.applethemer;

import android.widget.CompoundButton;

/**
 * A tap on the notification box opens the system's listener settings; changes made by
 * refreshNotificationState are ignored.
 */
class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity owner;

    NotificationCheckListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While notificationSynced is false the change is ignored, so a state set by code does not
        // open the settings.
        if (!owner.notificationSynced) {
            return;
        }
        owner.openNotificationSettings();
    }
}
