/*
 * A tile that keeps every behaviour of the plain tile unchanged.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

public class AlarmItem extends BaseItem {
    public AlarmItem(Context context, LauncherItem item) {
        super(context, item);
    }
}
