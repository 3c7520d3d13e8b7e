package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

public class WeatherItem extends BaseItem {
    public WeatherItem(Context context, LauncherItem item) {
        super(context, item);
    }
}
