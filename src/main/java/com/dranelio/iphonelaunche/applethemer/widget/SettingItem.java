/*
 * Home-screen item that opens SettingActivity. Its icon is a fixed cached drawable at the screen's
 * icon mask size. A click that arrives while the host is busy is dropped. Otherwise it starts the
 * activity, applies any custom transition, releases the item through the host and logs the click.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.SettingActivity;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

public class SettingItem extends BaseItem {
	
	public SettingItem(Context context, LauncherItem data) {
		super(context, data);
		initIcon(context);
	}

	private void initIcon(Context context) {

		// The mask size comes from ScreenMetrics, so the item matches the other icons.
		maskWidth = ScreenMetrics.getIconMaskWidth();
		maskHeight = ScreenMetrics.getIconMaskHeight();
		icon = CacheStore.getInstance().loadDrawable(R.drawable.home_setting);
		// The same drawable is stored in the item's data, so the data and the view share one icon.
		item.icon = icon;

	}

	@Override
	public void onItemClick(int x, int y) {

		// While the host is busy, clicks are ignored, so no second launch starts during an
		// animation.
		if (host.isBusy()) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(appContext, SettingActivity.class);
		appContext.startActivity(intent);
		
		// The transition is applied only when both animations are set, and the cast requires
		// appContext to be an Activity.
		if (enterAnim != 0 && exitAnim != 0) {
			((Activity) appContext).overridePendingTransition(enterAnim, exitAnim);
		}
		
		host.release(this);
		Analytics.logEvent("SETTING_CLICK");
	}

}
