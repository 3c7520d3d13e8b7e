/*
 * A NotificationListenerService that turns each system callback into a broadcast. Posts and
 * removals carry the notification id and package under extraId and extraPackage, and a disconnect
 * sends actionRemoveAll with no extras. isEnabled lets other code check whether the system has
 * granted this listener access before relying on these broadcasts.
 */
package com.dranelio.iphonelaunche.applethemer.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Tells the launcher of each notification posted or removed (by id and package), and of all being
 * gone when the listener is cut off.
 */
public class NotificationListenService extends NotificationListenerService {
    public static String ACTION_UPDATE = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_UPDATE";
    public static String actionPost = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_POSTED";
    public static String actionRemove = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_REMOVED";
    public static String actionRemoveAll = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_REMOVED_ALL";
    public static String extraId = "notification_id";
    public static String extraPackage = "notification_package";

    /**
     * Whether the user gave this listener notification access.
     */
    public static boolean isEnabled(Context context) {
        // The secure setting lists granted listeners as flattened component names joined by
        // colons, and is null when none has been set.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        ComponentName self = new ComponentName(context, NotificationListenService.class);
        for (String name : enabled.split(":")) {
            // Comparing ComponentName objects rather than strings accepts both the short and long
            // flattened forms. An entry that cannot be parsed yields null and never matches.
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        send(actionPost, sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        send(actionRemove, sbn);
    }

    @Override
    public void onListenerDisconnected() {
        sendBroadcast(new Intent(actionRemoveAll));
    }

    private void send(String action, StatusBarNotification sbn) {
        Intent intent = new Intent(action);
        // Notification ids are chosen per app and can repeat across apps, so the package is sent
        // with the id to tell notifications apart.
        intent.putExtra(extraId, sbn.getId());
        intent.putExtra(extraPackage, sbn.getPackageName());
        sendBroadcast(intent);
    }
}
