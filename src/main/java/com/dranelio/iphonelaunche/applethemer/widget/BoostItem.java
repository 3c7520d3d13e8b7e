package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

public class BoostItem extends BaseItem {
    public BoostItem(Context context, LauncherItem item) {
        super(context, item);
    }
}
