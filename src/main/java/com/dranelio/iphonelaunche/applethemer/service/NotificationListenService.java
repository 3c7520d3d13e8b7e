package com.dranelio.iphonelaunche.applethemer.service;

import android.content.Context;
import android.service.notification.NotificationListenerService;

public class NotificationListenService extends NotificationListenerService {
    public static String ACTION_UPDATE = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_UPDATE";
    public static String actionPost = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_POSTED";
    public static String actionRemove = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_REMOVED";
    public static String actionRemoveAll = "com.dranelio.iphonelaunche.applethemer.NOTIFICATION_REMOVED_ALL";
    public static String extraId = "notification_id";
    public static String extraPackage = "notification_package";

    public static boolean isEnabled(Context context) {
        return false;
    }
}
