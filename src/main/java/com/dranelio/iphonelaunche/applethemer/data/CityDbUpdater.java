/*
 * Looks up the city database URL from a JSON endpoint on a background thread and saves it in
 * preferences. startDownload spawns a CityDbDownloadThread that calls back into downloadCityDb;
 * the caller gets no result or notification.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDbUpdater {
   public static String cityDbUrlKey = "city_db_url";
   private static CityDbUpdater instance;
   private String tag = CityDbUpdater.class.getSimpleName();


   public static CityDbUpdater getInstance() {
      if(instance == null) {
         instance = new CityDbUpdater();
      }

      return instance;
   }

   /**
    * The URL is saved only when the JSON parses, "error" is 0 and "data" holds city_db_url. A
    * missing key or malformed text throws JSONException, which is printed and leaves the saved URL
    * as it was. A null response does nothing.
    */
   final void downloadCityDb(Context context) {
      String response = HttpUtils.get(AppConstants.getLocationFilesUrl());
      if(response != null) {
         try {
            JSONObject json = new JSONObject(response);
            if(json != null && json.has("error") && json.getInt("error") == 0) {
               json = json.getJSONObject("data");
               if(json != null) {
                  String cityDbUrl = json.getString("city_db_url");
                  if(cityDbUrl != null) {
                     PrefUtils.putString(context, cityDbUrlKey, cityDbUrl);
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   public void startDownload(Context context) {
      (new CityDbDownloadThread(this, context)).start();
   }
}
