package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

/**
 * The home screen's pages of tiles and its dock.
 */
public class Workspace extends ScrollLayer {

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isBusy() {
        return false;
    }

    public void release(BaseItem item) {
    }

    public void addApp(LauncherItem item) {
    }

    public void removeApp(String packageName) {
    }

    public void refreshApps() {
    }

    public void finishLoading() {
    }

    public void onScheduledUpdate() {
    }

    public void clearNotificationCounts() {
    }

    public void updateNotificationCount(int total, String packageName) {
    }

    public void setPhoneCallCount(int count) {
    }

    public void setMessageCount(int count) {
    }
}
