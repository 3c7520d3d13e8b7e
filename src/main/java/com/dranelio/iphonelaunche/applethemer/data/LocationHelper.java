/*
 * Detects the device's city and country and stores them in preferences, beside a separate pair the
 * user saves. requestLocation keeps a Handler and message code and starts a LocationThread, which
 * runs fetchGoogleLocation. That method takes the newest last-known fix from the enabled
 * providers, reverse-geocodes it over HTTP and saves the address parts. When there is no fix, no
 * response, or still no saved city or country, fetchHttpLocation asks a second endpoint for the
 * pair instead. The first parse that succeeds sends the message code to the Handler and clears it,
 * so each request notifies at most once.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.SettingWeatherActivity;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
   private static LocationHelper instance;
   Geocoder geocoder;
   LocationManager locationManager;
   /**
    * Single object handed out by getCityInfo and updated by saveCity; each call overwrites its
    * fields, so callers holding it see later values.
    */
   private CityInfo cityInfo;
   /**
    * Set by requestLocation, read on the location thread, and nulled once its message is sent.
    */
   private Handler callback;
   private int callbackWhat;
   /**
    * Single object reused by getLocationInfo and refilled from preferences on every call.
    */
   private CityInfo locationInfo;
   private String tag = LocationHelper.class.getSimpleName();


   public static LocationHelper getInstance() {
      if(instance == null) {
         instance = new LocationHelper();
      }

      return instance;
   }

   private void startLocationThread() {
      (new LocationThread(this)).start();
   }

   /**
    * Writes city, country and, when non-empty, the country code, but only if the response's error
    * is 0. getString throws JSONException for a missing key, so a missing country or city saves
    * nothing. A missing country_code is read after city and country are saved, so it skips only
    * the Handler message. A null response changes nothing.
    */
   private void fetchHttpLocation() {
      String response = HttpUtils.get(AppConstants.getLocationApiUrl());
      Log.e("Location", "doGetLocationWithHttp!!!" + response);
      if(response != null) {
         try {
            JSONObject json = new JSONObject(response);
            if(json != null && json.has("error") && json.getInt("error") == 0) {
               json = json.getJSONObject("data");
               if(json != null) {
                  String country = json.getString("country");
                  if(country != null) {
                     String city = json.getString("city");
                     if(city != null) {
                        LaucherApplication application = LaucherApplication.getInstance();
                        PrefUtils.putString(application, "location_city", city);
                        PrefUtils.putString(application, "location_country", country);
                        String countryCode = json.getString("country_code");
                        if(!TextUtils.isEmpty(countryCode)) {
                           PrefUtils.putString(application, "key_location_country_short_name", countryCode);
                        }

                        Handler handler = this.callback;
                        if(handler != null) {
                           handler.sendEmptyMessage(this.callbackWhat);
                           this.callback = null;
                        }
                     }
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Called on the LocationThread. A null provider means no provider had a last-known fix, and a
    * null HTTP response means no answer; both go straight to fetchHttpLocation.
    */
   final void fetchGoogleLocation() {
      LaucherApplication application = LaucherApplication.getInstance();
      String geocodeUrl = AppConstants.getGeocodeUrl();
      LocationResult result = this.getBestLocation(application);
      Log.e("Location", "google location aix!!!" + result.latitude + "||" + result.longitude + "||" + result.provider);
      if(result.provider != null) {
         // For example, latitude 40.5 and longitude -3.7 append "?latlng=40.5,-3.7&language=en" to
         // the geocode URL.
         String url = geocodeUrl + "?latlng=" + result.latitude + "," + result.longitude + "&language=en";
         Log.e("Location", "google location result url!!!" + url);
         String response = HttpUtils.get(url);
         if(response == null) {
            Log.e("Location", "google location null error!!!");
            this.fetchHttpLocation();
         } else {
            try {
               // Only the first result is read. An empty results array or a missing key throws
               // JSONException, and the catch skips the Handler message.
               JSONArray components = (new JSONObject(response)).getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
               String country = null;
               String city = null;

               for(int i = 0; i < components.length(); ++i) {
                  // getString on the types array returns its JSON text, such as
                  // ["locality","political"], so contains matches substrings of that text. When
                  // several components match, the last one read is the one left saved.
                  String types = components.getJSONObject(i).getString("types");
                  if(types.contains("locality") && types.contains("political")) {
                     city = components.getJSONObject(i).getString("long_name");
                     // Saved as each component is read, so values written before a later
                     // JSONException stay in preferences.
                     PrefUtils.putString(application, "location_city", city);
                  } else if(types.contains("country") && types.contains("political")) {
                     country = components.getJSONObject(i).getString("long_name");
                     String shortName = components.getJSONObject(i).getString("short_name");
                     PrefUtils.putString(application, "location_country", country);
                     PrefUtils.putString(application, "key_location_country_short_name", shortName);
                  }
               }

               Log.e("Location", "google location!!!" + city + "||" + country);
               Handler handler = this.callback;
               if(handler != null) {
                  handler.sendEmptyMessage(this.callbackWhat);
                  this.callback = null;
               }
            } catch (JSONException e) {
               e.printStackTrace();
               Log.e("Location", "google location json error!!!");
            }

            // Checked after the parse, even when parsing failed, because preferences may still
            // hold values from an earlier run; "Unknown" means none was saved.
            CityInfo info = this.getLocationInfo(application);
            if("Unknown".equals(info.city) || "Unknown".equals(info.country)) {
               this.fetchHttpLocation();
            }
         }
      } else {
         Log.e("Location", "google location error!!!");
         this.fetchHttpLocation();
      }
   }

   /**
    * Reads the user's "current_" pair into the shared cityInfo object, defaulting each to
    * "Unknown".
    */
   public CityInfo getCityInfo(Context context) {
      if(this.cityInfo == null) {
         this.cityInfo = new CityInfo();
      }

      this.cityInfo.city = PrefUtils.getString(context, "current_city", "Unknown");
      this.cityInfo.country = PrefUtils.getString(context, "current_country", "Unknown");
      return this.cityInfo;
   }

   /**
    * A null city or country leaves that half unchanged in both the object and preferences.
    */
   public void saveCity(Context context, String city, String country) {
      if(this.cityInfo == null) {
         this.cityInfo = new CityInfo();
      }

      if(city != null) {
         this.cityInfo.city = city;
         PrefUtils.putString(context, "current_city", city);
      }

      if(country != null) {
         this.cityInfo.country = country;
         PrefUtils.putString(context, "current_country", country);
      }

      // Only the first save ever can set the unit: country "United States" selects Fahrenheit. The
      // flag is cleared either way, so later saves never touch the unit.
      if(PrefUtils.getBoolean(context, "first_location_for_unit", true)) {
         if(this.cityInfo.country.equals("United States")) {
            PrefUtils.putInt(context, SettingWeatherActivity.TEMPERATURE_UNIT_KEY, SettingWeatherActivity.UNIT_FAHRENHEIT);
         }

         PrefUtils.putBoolean(context, "first_location_for_unit", false);
      }
   }

   /**
    * A second call before the first lookup notifies replaces the earlier Handler, and each call
    * starts its own thread.
    */
   public void requestLocation(Handler callback, int callbackWhat) {
      this.callback = callback;
      this.callbackWhat = callbackWhat;
      this.startLocationThread();
   }

   /**
    * Reads the detected pair saved by the fetch methods; "Unknown" for either means nothing was
    * saved under that key.
    */
   public CityInfo getLocationInfo(Context context) {
      if(this.locationInfo == null) {
         this.locationInfo = new CityInfo();
      }

      this.locationInfo.city = PrefUtils.getString(context, "location_city", "Unknown");
      this.locationInfo.country = PrefUtils.getString(context, "location_country", "Unknown");
      return this.locationInfo;
   }

   /**
    * GPS is taken first. Network and passive fixes each replace the current choice only when newer
    * than the GPS fix. Without a GPS fix gpsTime stays 0, so any network fix is used and any
    * passive fix then replaces it. With no fix at all, provider stays null.
    */
   public LocationResult getBestLocation(Context context) {
      LocationResult result = new LocationResult(this);
      this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
      this.geocoder = new Geocoder(context);
      long gpsTime = 0L;
      Location location;
      if(this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
         location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
         if(location != null) {
            gpsTime = location.getTime();
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.provider = LocationManager.GPS_PROVIDER;
         }
      }

      if(this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
         location = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
         if(location != null && gpsTime < location.getTime()) {
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.provider = LocationManager.NETWORK_PROVIDER;
         }
      }

      if(this.locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
         location = this.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
         if(location != null && gpsTime < location.getTime()) {
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.provider = LocationManager.PASSIVE_PROVIDER;
         }
      }

      return result;
   }
}
