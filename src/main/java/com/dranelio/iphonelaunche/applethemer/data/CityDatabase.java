/*
 * Keeps a lazily created singleton for a city database file in the app directory. A static status
 * is shared with CityDbLoadThread: 0 at start, 2 while loading, then 1 or -1 as the thread
 * reports. Each search opens the file read-only, and a missing or unready file starts a download
 * from the URL stored in preferences.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class CityDatabase {

	private static CityDatabase instance;
	public static int status = 0; //1 - ready to query
	private SQLiteDatabase database = null;

	public static CityDatabase getInstance() {
		if (instance == null) {
			instance = new CityDatabase();
		}
		return instance;
	}
	
	/**
	 * Sets status to 2 before looking up the URL, so ensureCityDatabase refuses a second download
	 * while this one is pending.
	 */
	private void downloadCityDatabase() {
		status = 2; //loading
		Context context = LaucherApplication.getInstance();
		String url = PrefUtils.getString(context, CityDbUpdater.cityDbUrlKey, null);
		if (url != null) {
			new CityDbLoadThread(this, url).start();
		}
	}

	final String getCityDatabasePath() {
		return StorageUtils.getAppDir() + File.separator + "citys.db";
	}

	/**
	 * Returns null, not an empty list, when the file is missing or nothing matches; the pattern
	 * wraps the key, so "par" matches a city such as "Paris".
	 */
	public ArrayList searchCities(String searchKey) {
		ArrayList cities = null;
		if (ensureCityDatabase(false)) {
			ArrayList matches = new ArrayList();
			String where = "city like ?";
			database = SQLiteDatabase.openDatabase(getCityDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = database.query("city_country",
					new String[] { "id", "city", "country" }, where,
					new String[] { "%" + searchKey + "%" }, null, null, null);
			if (cursor != null) {
				if (!cursor.moveToFirst()) {
					cursor.close();
					database.close();
				} else {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						CityInfo info = new CityInfo();
						info.city = cursor.getString(cursor.getColumnIndex("city"));
						info.country = cursor.getString(cursor.getColumnIndex("country"));
						matches.add(info);
						cursor.moveToNext();
					}
					cursor.close();
					database.close();
					cities = matches;
				}
			}
		}
		return cities;
	}

	/**
	 * @return db exists or not
	 */
	public boolean ensureCityDatabase(boolean forceDownload) {
		String dbPath = getCityDatabasePath();
		File file = new File(dbPath);
		boolean exists = file.exists();
		// While a download runs, no other is started.
		if ((!exists || forceDownload) && status != 2) {
			downloadCityDatabase();
		}
		// A download started above does not change the result, so a missing file still reports
		// false.
		return exists;
	}
	
	/**
	 * Status 0 or -1 deletes any existing file, starts a new download and returns false; otherwise
	 * it returns true for status 1 and false while status is 2.
	 */
	public boolean isCityDatabaseReady() {
	    boolean ready = false;
        if (status == 0 || status == -1) {
            File file = new File(getCityDatabasePath());
            if (file != null && file.exists()) {
                file.delete();
            }
            downloadCityDatabase();
        } else {
            ready = status != 2;
        }
        
        return ready;
	}
}
