/*
 * Carries out the action for one 3D touch menu row when it is clicked, choosing by the row's
 * MenuItemType. Depending on the type, it calls a method on Touch3DLayer, starts an activity,
 * places a call, opens the store, or applies a theme. After the action it dismisses the layer,
 * logs the click and reports the package and the type name.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.FeedBackActivity;
import com.dranelio.iphonelaunche.applethemer.HideAppActivity;
import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.data.ShareUtils;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;

import java.io.File;

class MenuItemClickListener implements View.OnClickListener {
	
	final Touch3DLayer layer;

	private MenuItem item;
	
	public MenuItemClickListener(Touch3DLayer layer, MenuItem item) {
		this.layer = layer;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A missing item returns at once, so the layer is not dismissed and no use is reported.
		if(item == null){
			return;
		}
		if(item.type == MenuItemType.app_detail){
			// Reads the package from layer.selectItem, so an item must be selected; the report at
			// the end reads it as well.
			layer.showAppDetails(layer.selectItem.getItemInfo().packageName);
		} else if(item.type == MenuItemType.change_name){
			layer.showChangeNameDialog();
		} else if(item.type == MenuItemType.using_time){	
			// using time has no action of its own
		} else if(item.type == MenuItemType.set_alarm){
			layer.setAlarm();
		} else if(item.type == MenuItemType.add_calender_event){
			layer.addCalendarEvent();
		} else if(item.type == MenuItemType.send_sms){
			// send_sms passes null, while sms_list passes the row's value as the message.
			layer.sendSms(null);
		} else if(item.type == MenuItemType.sms_list){
			layer.sendSms(item.value);
		} else if(item.type == MenuItemType.contact_record){
			// contact_record takes the number from label, while contacter below takes it from
			// value. ACTION_CALL dials at once and needs the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:"+item.label);
			Intent intent = new Intent(Intent.ACTION_CALL,uri);
			layer.getContext().startActivity(intent);
		} else if(item.type == MenuItemType.contacter){
			Uri uri = Uri.parse("tel:"+item.value);
			Intent intent = new Intent(Intent.ACTION_CALL,uri);
			layer.getContext().startActivity(intent);
		} else if(item.type == MenuItemType.set_default_app){
			layer.goHome();
		} else if(item.type == MenuItemType.set_hide_app){
			Intent intent = new Intent(layer.getContext(),HideAppActivity.class);
			layer.getContext().startActivity(intent);
		} else if(item.type == MenuItemType.focus_us){
			layer.showFocusDialog();
		} else if(item.type == MenuItemType.praise_us){
			Analytics.logEvent("SETTING_RATE");
			// With Play Store installed, its market page for this app's own package is opened
			// inside the store. Otherwise a fixed web page is opened in any app that handles it.
			boolean playStoreInstalled = ShareUtils.isPackageInstalled(layer.getContext(), AppConstants.playStorePackage);
			if (playStoreInstalled) {
				Uri uri = Uri.parse("market://details?id=" + layer.getContext().getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage(AppConstants.playStorePackage);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				layer.getContext().startActivity(intent);
			} else {
				Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.appvv.halolauncher");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				layer.getContext().startActivity(intent);
			}
		} else if(item.type == MenuItemType.set_theme){	
			// A theme row without a name returns here, before the dismiss and the report below.
			if(item.value == null){
				return;
			}
			// The theme file is the theme folder plus value plus ".theme"; for example, value
			// "blue" gives "<theme dir>/blue.theme".
			String localPath = StorageUtils.getThemeDir() + File.separator + item.value + ".theme";
			CacheStore.getInstance().addDownloadedTheme(localPath, item.value);
			boolean result = CacheStore.getInstance().applyTheme(LaucherApplication.getInstance(), 
					item.value);
			// When applyTheme returns false, a long "loading" toast is shown instead of the
			// success toast.
			if(result){
				Toast.makeText(layer.getContext(), 
						R.string.set_theme_success, Toast.LENGTH_SHORT).show();
				Analytics.logEvent("THEME_USE");
			} else {
				Toast.makeText(layer.getContext(), 
						R.string.loading, Toast.LENGTH_LONG).show();
			}
		} else if(item.type == MenuItemType.feedback){
			layer.getContext().startActivity(new Intent(layer.getContext(), FeedBackActivity.class));
		}
		// Reached by every type except the two early returns, including using_time and any type
		// with no branch here.
		layer.dismiss();
		Analytics.logEvent("3D_TOUCH_CLICK");
		layer.reportMenuUse(layer.selectItem.getItemInfo().packageName, item.type.name());
	}

}
