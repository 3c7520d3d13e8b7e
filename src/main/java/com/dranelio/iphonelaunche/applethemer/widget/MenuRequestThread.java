/*
 * Background thread that sends one HTTP GET reporting a menu use. It adds the package and menu
 * type as query parameters, so "com.a" and "set_alarm" give
 * "<base>?package_name=com.a&menu_type=set_alarm". The response is ignored.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

class MenuRequestThread extends Thread {
	
	final Touch3DLayer layer;
	final String packageName;
	final String menuType;
	
	MenuRequestThread(Touch3DLayer layer, String packageName, String menuType) {
		super();
		this.layer = layer;
		this.packageName = packageName;
		this.menuType = menuType;
	}

	@Override
	public void run() {
		String url = AppConstants.getNullValue() + "?package_name=" + this.packageName
				+ "&menu_type=" + menuType;
		HttpUtils.get(url);
	}
}
