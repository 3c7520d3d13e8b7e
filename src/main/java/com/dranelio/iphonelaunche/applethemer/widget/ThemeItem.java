/*
 * Home-screen item that opens ThemeActivity. Its icon is a fixed cached drawable at the screen's
 * icon mask size. A click that arrives while the host is busy is dropped. Otherwise it starts the
 * activity, applies any custom transition, releases the item through the host, logs the click, and
 * clears the item's badge through onLaunched.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.ThemeActivity;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

public class ThemeItem extends BaseItem {
	public ThemeItem(Context context, LauncherItem data) {
		super(context, data);
		initIcon(context);
	}

	private void initIcon(Context context) {

		maskWidth = ScreenMetrics.getIconMaskWidth();
		maskHeight = ScreenMetrics.getIconMaskHeight();
		// The drawable is also written into the item's data, so the data and the view share one
		// icon.
		icon = CacheStore.getInstance().loadDrawable(R.drawable.app_theme);
		item.icon = icon;
	}

	@Override
	public void onItemClick(int x, int y) {

		// While the host is busy, clicks are dropped, so the activity is not started twice.
		if (host.isBusy()) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(appContext, ThemeActivity.class);
		appContext.startActivity(intent);
		// The transition is applied only when both animations are nonzero, and the cast requires
		// appContext to be an Activity.
		if (enterAnim != 0 && exitAnim != 0) {
			((Activity) appContext).overridePendingTransition(enterAnim, exitAnim);
		}
		host.release(this);
		Analytics.logEvent("THEME_CLICK");
		// Runs after the launch, so the badge is cleared only when the click was not dropped.
		onLaunched();
	}

	/**
	 * Opening the store clears the new-theme notice that Launcher.showNewThemeNotice puts here.
	 */
	@Override
	public void onLaunched() {
		setBadge(0);
	}
}
