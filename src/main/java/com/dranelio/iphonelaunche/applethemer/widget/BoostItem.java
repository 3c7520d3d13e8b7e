/*
 * Replaces the plain tile's icon and tap, so a tap frees memory and opens PopBoostActivity instead
 * of launching an app.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.content.Intent;

import com.dranelio.iphonelaunche.applethemer.PopBoostActivity;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.TaskUtil;

/**
 * The boost tile: a tap frees memory and shows how much in the boost popup.
 */
public class BoostItem extends BaseItem {
    public BoostItem(Context context, LauncherItem item) {
        super(context, item);
        // The bundled boost drawable replaces whatever icon the item carried, and it is written
        // back to the item as well.
        icon = CacheStore.getInstance().loadDrawable(R.drawable.app_boost);
        item.icon = icon;
    }

    @Override
    public void onItemClick(int x, int y) {
        // A tap is ignored while the host is busy, just like the plain tile's tap.
        if (!host.isBusy()) {
            long released = TaskUtil.getInstance().killBackgroundProcesses(appContext);
            Intent intent = new Intent(appContext, PopBoostActivity.class);
            // Bytes are shown as whole megabytes: 157,286,400 bytes become "150MB".
            intent.putExtra("releasedMen", released / 1024 / 1024 + "MB");
            appContext.startActivity(intent);
            host.release(this);
        }
    }
}
