/*
 * Maps package names to localized category names through one static HashMap that
 * populateCategories fills once from the CategoryPackages arrays. lookupCategory, and forPackage,
 * which only delegates to it, turn a hit into a fresh AppCategory and a miss into null. The map
 * must be filled before any lookup, because categoryMap stays null until then.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.R;

import java.util.HashMap;

public class AppCategory {
	/**
	 * Set to 1 by lookupCategory for every hit from the built-in map.
	 */
	public int matchType;

	public String categoryName;
	public String packageName;
	private static  String DATABASE_NAME = "appcat.db";

	private static String TABLE_NAME = "t_app_category";

	/**
	 * Raw map from package name to category name; it is null until populateCategories runs.
	 */
	private static HashMap  categoryMap;
	
	public static AppCategory forPackage(String pkgName) {
		return lookupCategory(pkgName);
	}
	
	/**
	 * The null check makes later calls no-ops, so names are resolved once and keep the locale of
	 * that first call. A package listed in more than one array ends up in the category of the last
	 * addCategory call that names it.
	 */
	public static void populateCategories() {
		if (categoryMap == null) {
			categoryMap = new HashMap();
			addCategory(CategoryPackages.TOOL_MAIN,R.string.cat_tool);

			addCategory(CategoryPackages.TOOL_EXTRA,R.string.cat_tool);
			addCategory(CategoryPackages.TOOL_MORE,R.string.cat_tool);
			addCategory(CategoryPackages.TOOL_OTHER,R.string.cat_tool);
			addCategory(CategoryPackages.READ_MAIN,R.string.cat_read);
			addCategory(CategoryPackages.READ_EXTRA,R.string.cat_read);
			addCategory(CategoryPackages.READ_MORE,R.string.cat_read);
			addCategory(CategoryPackages.READ_OTHER,R.string.cat_read);

			addCategory(CategoryPackages.MEDIA_MAIN,R.string.cat_media);
			addCategory(CategoryPackages.MEDIA_EXTRA,R.string.cat_media);
			addCategory(CategoryPackages.MEDIA_MORE,R.string.cat_media);
			addCategory(CategoryPackages.MEDIA_OTHER,R.string.cat_media);

			addCategory(CategoryPackages.SOCIAL_MAIN,R.string.cat_social);
			addCategory(CategoryPackages.SOCIAL_EXTRA,R.string.cat_social);
			addCategory(CategoryPackages.SOCIAL_MORE,R.string.cat_social);

			addCategory(CategoryPackages.SHOPPING_MAIN,R.string.cat_shopping);
			addCategory(CategoryPackages.SHOPPING_EXTRA,R.string.cat_shopping);
			addCategory(CategoryPackages.SHOPPING_MORE,R.string.cat_shopping);

			addCategory(CategoryPackages.TRAVEL_MAIN,R.string.cat_travel);
			addCategory(CategoryPackages.TRAVEL_EXTRA,R.string.cat_travel);
			addCategory(CategoryPackages.TRAVEL_MORE,R.string.cat_travel);

			addCategory(CategoryPackages.LIFESTYLE_MAIN,R.string.cat_lifestyle);
			addCategory(CategoryPackages.LIFESTYLE_EXTRA,R.string.cat_lifestyle);
			addCategory(CategoryPackages.LIFESTYLE_MORE,R.string.cat_lifestyle);
			addCategory(CategoryPackages.LIFESTYLE_OTHER,R.string.cat_lifestyle);

			addCategory(CategoryPackages.THEME_MAIN,R.string.cat_theme);
			addCategory(CategoryPackages.THEME_EXTRA,R.string.cat_theme);
			addCategory(CategoryPackages.GAMES_MAIN,R.string.cat_games);
			addCategory(CategoryPackages.GAMES_EXTRA,R.string.cat_games);

			addCategory(CategoryPackages.SYSTEM_MAIN,R.string.cat_system);
			addCategory(CategoryPackages.SYSTEM_EXTRA,R.string.cat_system);
			//v8市场是单独的app类别
			addCategory(CategoryPackages.MARKET,R.string.v8_market);
		}
	}
	
	/**
	 * The context argument is not used; category names come from the application instance's
	 * resources.
	 */
	public static void initCategories(Context context) {
		populateCategories();
	}
	/**
	 * Resolves resId once and puts that same name for every package in items, overwriting any
	 * earlier entry for that package.
	 */
	public static void addCategory(String[] items,int resId ){
		String catName =  LaucherApplication.getInstance().getResources().getString(resId);
		for(int i=0;i<items.length;i++){
			categoryMap.put(items[i], catName);
		}
	}
	
	public static AppCategory lookupCategory(String pkgName) {
		String catName = (String) categoryMap.get(pkgName);
		// Packages absent from every array get null, not an empty category.
		if (catName == null) return null;
		
		AppCategory cat = new AppCategory();
		// matched through the built-in category map
		cat.matchType = 1;
		cat.categoryName = catName;
		cat.packageName = pkgName;
		return cat;
	}
	

}
