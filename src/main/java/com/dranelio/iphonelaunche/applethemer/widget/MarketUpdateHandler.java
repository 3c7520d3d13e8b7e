/*
 * Runs on the Looper thread that created it. When the message code equals updateWhat, it copies
 * the title and icon that MarketUpdateTask stored on the item into the view, then persists the
 * item, redraws and records the update time.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import java.util.Date;

class MarketUpdateHandler extends Handler {
    final MarketItem marketItem;
    MarketUpdateHandler(MarketItem marketItem) {
        super();
        this.marketItem = marketItem;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == marketItem.updateWhat) {
            marketItem.setTitle(marketItem.item.title);
            marketItem.setIcon(marketItem.item.icon);
            LauncherItem.saveItem(marketItem.context, marketItem.item);
            marketItem.refresh();
            // Same key as MarketItem.lastUpdateKey, so the next checkUpdate waits a day.
            PrefUtils.putString(marketItem.context, "last_update_market", "" + new Date().getTime());
            Log.i("icon", "UPDATE_MARKET_SUCCESS!!!!");
        }
    }
}
