/*
 * Describes one launcher entry (type, app identity, grid place, icon) and gathers the static code
 * around it: factories for built-in entries, row loading and saving through Provider.appInfoUri,
 * market preferences and click handling. loadItems turns every stored row into an item. saveItem
 * updates or inserts the row keyed by package plus activity, then clears other rows at the same
 * cell. onItemClick branches on itemType to open activities or the market, whose target comes from
 * preferences that fall back to the constants declared here.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.CityListActivity;
import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.SettingActivity;
import com.dranelio.iphonelaunche.applethemer.ThemeActivity;
import com.dranelio.iphonelaunche.applethemer.WallpaperActivityOnline;
import com.dranelio.iphonelaunche.applethemer.WeatherDetailActivity;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class LauncherItem {

	//sms
	static public int TYPE_SMS = 1;
	//phone
	static public int TYPE_PHONE = 2;
	//boost
	static public int TYPE_BOOST = 3;

	//shortcut
	static public int TYPE_SHORTCUT = 4;
	//widget
	static public int TYPE_WIDGET = 5;
	//weather
	static public int TYPE_WEATHER = 6;
	//wallpaper
	static public int TYPE_WALLPAPER = 7;
	//settings
	static public int TYPE_SETTINGS = 8;
	//theme
	static public int TYPE_THEME = 9;
	//market
	static public int TYPE_MARKET = 10;
	
	/**
	 * Type of the entry built by createAdItem; onItemClick resolves its target from the market
	 * preferences.
	 */
	static public int TYPE_AD = 11;
	
	/**
	 * Built-in entries use these ids as both packageName and activityName, so saveItem's
	 * package-and-activity key stays unique for each of them.
	 */
	static public String BOOST_ID = "boost";
	static public String WALLPAPER_ID = "wallpaper";
	static public String SETTINGS_ID = "home.setting";
	static public String THEME_ID = "theme";
	static public String WEATHER_ID = "weather";
	static public String MARKET_PACKAGE = "com.appvv.v8.market";
	static public String AD_PACKAGE = "com.appvv.ad";
	
    /**
     * Defaults returned by getMarketActivity, getMarketPackage and getMarketDownloadUrl when
     * nothing is stored, and the fixed target written by createAdItem.
     */
    public static String MARKET_ACTIVITY = "com.vshare.market.lite.SplashActivity";
    public static String MARKET_PACKAGE_LITE = "com.vshare.market.lite";
    public static String MARKET_URL = "https://play.google.com/store/apps/details?id=com.vshare.market.lite";
    
    /**
     * Preference keys for the market target; no setter for the update time is declared here.
     */
    public static String PREF_MARKET_ACTIVITY = "market_activity";
    public static String PREF_MARKET_PACKAGE = "market_pkgname";
    public static String PREF_MARKET_DOWNLOAD_URL = "market_download_url";
    public static String PREF_MARKET_UPDATE_TIME = "market_update_time";
	
	//type
	public int itemType;

	/**
	 * True on every item from the create factories; items from loadItems keep false.
	 */
	public boolean builtIn = false;
	//package name
	public String packageName = null;
	//activity name
	public String activityName = null;
	//app name
	public String title = null;
	
	/**
	 * Defaults to -1; saveItem calls ShortcutInfo.removeAt only when it is -1, and its cell
	 * cleanup matches folder_id exactly.
	 */
	public long folderId = -1;

	/**
	 * saveItem skips the cell cleanup unless both page and position differ from -1.
	 */
	public int page = -1;

	public int position = -1;
	
	/**
	 * loadItems copies page and position here as read; saveItem stores only page and position, so
	 * these two live only in memory.
	 */
	public int storedPage = -1;

	public int storedPosition = -1;

	//issystem
	public int isSystem = 0;
	//icon
	public Bitmap icon = null;

	// target info
    public String targetClassName;
    /**
     * The target fields are filled only by createAdItem and are not stored by saveItem;
     * onItemClick reads the market preferences instead of them.
     */
    public String targetPackageName;
    public String downloadUrl;
    public String primaryLabel;
    public String secondaryLabel;
	public LauncherItem(){
		
	}
	/**
	 * Copies package, activity and title into new String objects, so all three must be non-null.
	 * The icon Bitmap is shared, and itemType, builtIn and the target fields keep their defaults.
	 */
	public LauncherItem(LauncherItem item) {
		packageName = new String(item.packageName);
		activityName = new String(item.activityName);
		title = new String(item.title);
		
		folderId = item.folderId;

		page = item.page;

		position = item.position;
		
		storedPage = item.storedPage;

		storedPosition = item.storedPosition;

		isSystem = item.isSystem;

		icon = item.icon;
	}
	
	/**
	 * Projection for both loadItems and saveItem's existence query; loadItems reads every column
	 * except _id.
	 */
	private static String[] COLUMNS = {"_id","title",
		"activity","package","icon","issystem","page","position","folder_id"};
	
	/**
	 * Each factory builds a built-in entry with isSystem 1 and a title from the application's
	 * string resources. Its icon is a blank ARGB_8888 bitmap of the icon mask size, which starts
	 * fully transparent.
	 */
	static public LauncherItem createBoostItem(){
		Context context = LaucherApplication.getInstance();
		LauncherItem boostItem = new LauncherItem();
		boostItem.title = context.getResources().getString(R.string.item_boost_title);
		boostItem.itemType = TYPE_BOOST;
		boostItem.activityName = BOOST_ID;
		boostItem.packageName = BOOST_ID;
		boostItem.isSystem = 1;
		boostItem.builtIn = true;
	    boostItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(), Config.ARGB_8888);
		return boostItem;
	}
	static public LauncherItem createSettingsItem(){
		Context context = LaucherApplication.getInstance();
		LauncherItem settingsItem = new LauncherItem();
		settingsItem.title = context.getResources().getString(R.string.launcher_settings);
		settingsItem.itemType = TYPE_SETTINGS;
		settingsItem.activityName = SETTINGS_ID;
		settingsItem.packageName = SETTINGS_ID;
		settingsItem.isSystem = 1;
		settingsItem.builtIn = true;
	    settingsItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(), Config.ARGB_8888);
		return settingsItem;
	}
	
	static public LauncherItem createThemeItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem themeItem = new LauncherItem();
		themeItem.title = context.getResources().getString(R.string.item_theme_title);
		themeItem.itemType = TYPE_THEME;
		themeItem.activityName = THEME_ID;
		themeItem.packageName = THEME_ID;
		themeItem.isSystem = 1;
		themeItem.builtIn = true;
	    themeItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(), Config.ARGB_8888);
		return themeItem;
	}
	
	static public LauncherItem createWallpaperItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem wallItem = new LauncherItem();
		wallItem.title = context.getResources().getString(R.string.item_wallpaper_title);
		wallItem.itemType = TYPE_WALLPAPER;
		wallItem.activityName = WALLPAPER_ID;
		wallItem.packageName = WALLPAPER_ID;
		wallItem.isSystem = 1;
		wallItem.builtIn = true;
	    wallItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(), Config.ARGB_8888);
		return wallItem;

	}

	
	static public LauncherItem createWeatherItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem weatherItem = new LauncherItem();
		weatherItem.title = context.getResources().getString(R.string.weather_item);
		weatherItem.itemType = TYPE_WEATHER;
		weatherItem.activityName = WEATHER_ID;
		weatherItem.packageName = WEATHER_ID;
		weatherItem.isSystem = 1;
		weatherItem.builtIn = true;
	    weatherItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(), Config.ARGB_8888);
		return weatherItem;

	}
	
	static public LauncherItem createMarketItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem marketItem = new LauncherItem();
		marketItem.title = context.getResources().getString(R.string.v8_market);
		marketItem.itemType = TYPE_MARKET;
		marketItem.activityName = MARKET_PACKAGE;
		marketItem.packageName = MARKET_PACKAGE;
		marketItem.isSystem = 1;
		marketItem.builtIn = true;
	    marketItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(), Config.ARGB_8888);
		return marketItem;

	}
	
    /**
     * Unlike the other factories, it also fills the target fields from the hard-coded market
     * constants, and it reuses the v8_market title string of createMarketItem.
     */
    public static LauncherItem createAdItem() {
        Context context = LaucherApplication.getInstance();
        LauncherItem adItem = new LauncherItem();
        adItem.title = context.getResources().getString(R.string.v8_market);
        adItem.itemType = TYPE_AD;
        adItem.activityName = AD_PACKAGE;
        adItem.packageName = AD_PACKAGE;
        adItem.targetClassName = MARKET_ACTIVITY;
        adItem.targetPackageName = MARKET_PACKAGE_LITE;
        adItem.downloadUrl = MARKET_URL;
        adItem.isSystem = 1;
        adItem.builtIn = true;
        adItem.icon = Bitmap.createBitmap(ScreenMetrics.getIconMaskWidth(), ScreenMetrics.getIconMaskHeight(),
                Config.ARGB_8888);
        return adItem;

    }
	
	/**
	 * Queries every row with no selection or sort order, so rows come in the provider's default
	 * order. Returns null, not an empty list, when the cursor is null or has no rows.
	 */
	static public ArrayList loadItems(Context context) {
		Cursor cursor = context.getContentResolver().query(Provider.appInfoUri, COLUMNS,
				null, null, null);
		ArrayList items = null;
    	if(cursor!=null)
		{
    		if(!cursor.moveToFirst())
    		{
    			cursor.close();
    		} else {
    			items = new ArrayList();
       	    	cursor.moveToFirst();
    			while(!cursor.isAfterLast()){
    				LauncherItem item = new LauncherItem();
    				item.title = cursor.getString(cursor.getColumnIndex("title"));
    				item.packageName = cursor.getString(cursor.getColumnIndex("package"));
    				item.activityName = cursor.getString(cursor.getColumnIndex("activity"));
    				item.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
    				item.isSystem = cursor.getInt(cursor.getColumnIndex("issystem"));
    				item.page = cursor.getInt(cursor.getColumnIndex("page"));
    				
    				item.position = cursor.getInt(cursor.getColumnIndex("position"));
    				
    				// Snapshot of the place as loaded, kept apart from page and position, which
    				// are public and writable.
    				item.storedPage = item.page;
    				
    				item.storedPosition = item.position;
    				byte [] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon")) ;
    				// A null blob leaves icon null, and a blob that BitmapFactory cannot decode
    				// also yields null.
    				if(iconBytes != null){

    					item.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
    				}
      				// contains matches substrings, so a package such as com.example.theme.pack is
      				// logged too.
      				if(item.packageName.contains(WALLPAPER_ID) || item.packageName.contains(THEME_ID) || item.packageName.contains(MARKET_PACKAGE))
    				{
    					Log.e("icon", "readIcon++++"+item.title+" page="+item.page+" position="+item.position+" storedPage="+item.storedPage+" storePosition="+item.storedPosition+" FolderID="+item.folderId);
    				}
    				items.add(item);
    				cursor.moveToNext();
    			}
      			
    			cursor.close();
    		}
			
		}
		return items;
	}
	
	public static void setMarketActivity(Context context, String activity) {
	    PrefUtils.putString(context, PREF_MARKET_ACTIVITY, activity);
	}
	
	
	/**
	 * Falls back to MARKET_ACTIVITY when nothing is stored; the package and URL getters fall back
	 * the same way to their constants.
	 */
	public static String getMarketActivity(Context context) {
	    return PrefUtils.getString(context, PREF_MARKET_ACTIVITY, MARKET_ACTIVITY);
	}
	
	public static void setMarketPackage(Context context, String packageName) {
	    PrefUtils.putString(context, PREF_MARKET_PACKAGE, packageName);
	}
	
	public static String getMarketPackage(Context context) {
	    return PrefUtils.getString(context, PREF_MARKET_PACKAGE, MARKET_PACKAGE_LITE);
	}
	
	public static void setMarketDownloadUrl(Context context, String url) {
	    PrefUtils.putString(context, PREF_MARKET_DOWNLOAD_URL, url);
	}
	
	public static String getMarketDownloadUrl(Context context) {
	    return PrefUtils.getString(context, PREF_MARKET_DOWNLOAD_URL, MARKET_URL);
	}
	
	/**
	 * Returns the string "0" when nothing is stored under the update-time key.
	 */
	public static String getMarketUpdateTime(Context context) {
	    return PrefUtils.getString(context, PREF_MARKET_UPDATE_TIME, "0");
	}

	/**
	 * Upserts the row keyed by package and activity. The icon is always written on insert, but on
	 * update only once the application reports isInitialized, so an earlier update keeps the
	 * stored icon. storedPage and storedPosition are not saved.
	 */
	static public void saveItem(Context context,LauncherItem  item)
	{
		if(item == null)
		{
			return;
		}
		ContentValues values = new ContentValues();
		values.put("title",item.title);
		values.put("package",item.packageName);
		values.put("activity",item.activityName);
		values.put("folder_id",item.folderId);
		values.put("issystem",item.isSystem);
		values.put("page",item.page);
		values.put("position",item.position);

		ContentResolver contentResolver = context.getContentResolver();
    	String itemSelection = "package=? and activity=?";
    	String[] itemSelectionArgs = new String[] { item.packageName, item.activityName };
    	Cursor cursor = contentResolver.query(Provider.appInfoUri, COLUMNS,
    			itemSelection, itemSelectionArgs, null);
		if(item.packageName.contains(WALLPAPER_ID) || item.packageName.contains(THEME_ID) || item.packageName.contains(MARKET_PACKAGE))
		{
			Log.e("icon", "saveIcon++++ AppInfo"+item.title+" page="+item.page+" position="+item.position+" storedPage="+item.storedPage+" storePosition="+item.storedPosition+" FolderID="+item.folderId);
		}
    	// With no cursor, the item is inserted and the method ends without the cell cleanup below.
    	if(cursor==null)
    	{
    		values.put("icon", bitmapToPng(item.icon));
    		contentResolver.insert(Provider.appInfoUri, values);
    	}
    	else
    	{
    		if(cursor.getCount()!=0)
    		{
				if(LaucherApplication.getInstance().isInitialized()) {
					values.put("icon", bitmapToPng(item.icon));
				}
				
     			contentResolver.update(Provider.appInfoUri, values, itemSelection, itemSelectionArgs);
   
    		}
    		else
    		{
    			values.put("icon", bitmapToPng(item.icon));
    	    	contentResolver.insert(Provider.appInfoUri, values);
    		}
    		cursor.close();
    		// Example: an item at page 2, position 5 and folder -1 deletes every other row at that
    		// cell with folder_id -1, then calls ShortcutInfo.removeAt(context, 2, 5). Items with
    		// any other folderId skip removeAt.
    		if(item.page!=-1 && item.position!=-1){

        		// Cell values go straight into the SQL, while package and activity are bound; only
        		// the row of this very item is kept.
        		String where = "page="+item.page+" and position="+item.position+" and folder_id="+item.folderId+" and not (package=? and activity=?)";
        		contentResolver.delete(Provider.appInfoUri, where, new String[] { item.packageName, item.activityName });
        		
        		if(item.folderId == -1){
        			
        			ShortcutInfo.removeAt(context, item.page, item.position);
        		}

    		}
    	}
	}
	/**
	 * Deletes every row stored at that page, position and folder, whatever package it holds.
	 */
	static public void deleteItem(Context context,int page,int position,long folderId)
	{
		ContentResolver cr = context.getContentResolver();
		 String where = "page="+page+" and position="+position+" and folder_id="+folderId;
		 cr.delete(Provider.appInfoUri, where,null);
	}
	
	/**
	 * Dispatches on itemType; the SMS, phone, boost, shortcut, widget and market types fall
	 * through with no action here.
	 */
	static public void onItemClick(Context context,LauncherItem item){
	    if(item.itemType == TYPE_WALLPAPER){
	        Intent intent = new Intent(context,WallpaperActivityOnline.class);
	        context.startActivity(intent);
	        Analytics.logEvent("WALLPAPER_CLICK");
	        
	    } else if(item.itemType == TYPE_THEME) {
	        Intent intent = new Intent(context,ThemeActivity.class);
            context.startActivity(intent);
            Analytics.logEvent("THEME_CLICK");
	    }else if(item.itemType == TYPE_SETTINGS) {
            Intent intent = new Intent(context,SettingActivity.class);
            context.startActivity(intent);
            Analytics.logEvent("SETTING_CLICK");
        } else if(item.itemType == TYPE_WEATHER) {
            Analytics.logEvent("WEATHER_CLICK");
            // A null city, or either field equal to Unknown, opens the city list only when
            // isCityDatabaseReady returns true; otherwise nothing opens, though that call may
            // start a download.
            CityInfo city = LocationHelper.getInstance().getCityInfo(
                    context);
            if (city == null || city.city.equals("Unknown") || city.country.equals("Unknown")) {
                if (CityDatabase.getInstance().isCityDatabaseReady()) {
                    Intent intent = new Intent(context,
                            CityListActivity.class);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context,
                        WeatherDetailActivity.class);
                context.startActivity(intent);
            }
        } else if(item.itemType == TYPE_AD) {
            // The installed check decides the branch. An installed package is launched with
            // FLAG_ACTIVITY_NEW_TASK, which a start from a non-Activity context needs; otherwise a
            // non-empty URL opens in a viewer.
            String targetPackageName = LauncherItem.getMarketPackage(context);
            String targetActivityName = LauncherItem.getMarketActivity(context);
            String downloadUrl = LauncherItem.getMarketDownloadUrl(context);
            if ((targetPackageName != null || targetActivityName != null) && ShareUtils.isPackageInstalled(context, targetPackageName)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(targetPackageName, targetActivityName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                if (downloadUrl != null && !downloadUrl.equals("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);    
                    intent.setData(Uri.parse(downloadUrl));  
                    context.startActivity(intent);
                    
                    // The click event name depends on this app's own package; any other package
                    // logs no event, and the launch branch above logs none either.
                    String packageName = context.getPackageName();
                    if(packageName.equals(AppConstants.packageOs9))
                    {
                    	Analytics.logEvent("AD_OS9_SEARCH_ICON_CLICK");
                    }
                    else if(packageName.equals(AppConstants.packageI9))
                    {
                    	Analytics.logEvent("AD_I9_SEARCH_ICON_CLICK");
                    }
                    else if(packageName.equals(AppConstants.packageVshare))
                    {
                    	Analytics.logEvent("AD_I10_SEARCH_ICON_CLICK");
                    }
                    
                }
            }
        }
	}
	/**
	 * Returns null for a null or recycled bitmap, so the icon column is written as null; PNG is
	 * lossless, so the quality value 100 is ignored.
	 */
	private static byte[] bitmapToPng(Bitmap bitmap) {
		if(bitmap == null || bitmap.isRecycled()){
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, stream);
		byte[] result = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * Does nothing for a null context or an empty name. getLaunchIntentForPackage gives null when
     * the package is not installed or has no launcher activity, and that case is only logged.
     */
    static public void launchPackage(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return;
        }

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) {
            Log.e("startActByPck", "can not get launcher intent with package name:" + pkgName);
            return;
        }
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);

    }

}
