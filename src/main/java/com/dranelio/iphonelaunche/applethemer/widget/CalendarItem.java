package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

public class CalendarItem extends BaseItem {
    public CalendarItem(Context context, LauncherItem item) {
        super(context, item);
    }
}
