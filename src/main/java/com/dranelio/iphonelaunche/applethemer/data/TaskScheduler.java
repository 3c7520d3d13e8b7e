package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The weather of the current city and the saved weather cities. The last weather answer and the
 * cities are kept in preferences, so the tile shows the weather again after a restart.
 */
public class TaskScheduler {
    static String citiesKey = "weather_cities";
    static String weatherKey = "weather_data";
    /** Indexed by the weather code: 0 clear, 1 partly cloudy, 2 cloudy, 3 rain, 4 thunderstorm, 5 snow, 6 fog. */
    static int[] weatherIcons = { R.drawable.weather_clear, R.drawable.weather_partly_cloudy, R.drawable.weather_cloudy,
            R.drawable.weather_rain, R.drawable.weather_thunderstorm, R.drawable.weather_snow, R.drawable.weather_fog };
    private static TaskScheduler instance;
    private ArrayList<WeatherInfo> forecasts;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * The saved weather cities, in the order they were added, read from preferences on each call.
     */
    public Collection<CityInfo> getCities() {
        ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
        // A null default tells "never saved" from an empty list. If the saved JSON breaks partway,
        // the cities read before the error are still returned.
        String saved = PrefUtils.getString(LaucherApplication.getInstance(), citiesKey, null);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    CityInfo info = new CityInfo();
                    info.city = array.getJSONObject(i).getString("city");
                    info.country = array.getJSONObject(i).getString("country");
                    cities.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cities;
    }

    /**
     * Adds a city once. While the current city is still unknown, the added city also becomes the
     * current one, so the weather tile has a city to show.
     */
    public void addCity(Context context, String city, String country) {
        JSONArray array = new JSONArray();
        // The saved list is copied before the new city is appended. A duplicate returns before
        // anything is written, and the match is exact and case-sensitive.
        for (CityInfo info : getCities()) {
            if (info.city.equals(city) && info.country.equals(country)) {
                return;
            }
            array.put(toJson(info.city, info.country));
        }
        array.put(toJson(city, country));
        PrefUtils.putString(context, citiesKey, array.toString());
        // The new city becomes current only while the current city reads exactly "Unknown".
        if (LocationHelper.getInstance().getCityInfo(context).city.equals("Unknown")) {
            LocationHelper.getInstance().saveCity(context, city, country);
        }
    }

    private JSONObject toJson(String city, String country) {
        JSONObject json = new JSONObject();
        try {
            json.put("city", city);
            json.put("country", country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The current city's forecast, today first; null until the weather has been fetched once.
     */
    public ArrayList<WeatherInfo> getWeatherForecasts() {
        // The saved answer is read only while the field is null. If nothing is saved, or the saved
        // answer fails to parse, it is tried again on the next call.
        if (forecasts == null) {
            String saved = PrefUtils.getString(LaucherApplication.getInstance(), weatherKey, null);
            if (saved != null) {
                forecasts = parseWeather(saved);
            }
        }
        return forecasts;
    }

    /**
     * Fetches the current city's weather off the calling thread; the message is sent only when
     * the weather came.
     */
    public void schedule(Context context, Handler handler, int what) {
        // Each call starts its own thread, so overlapping calls each fetch.
        new WeatherFetchThread(this, context, handler, what).start();
    }

    final void fetchWeather(Context context, Handler handler, int what) {
        CityInfo info = LocationHelper.getInstance().getCityInfo(context);
        // Uri.encode keeps spaces or '&' in a name from breaking the query, e.g. "New York"
        // becomes "New%20York".
        String url = AppConstants.getWeatherUrl() + "?city=" + Uri.encode(info.city) + "&country="
                + Uri.encode(info.country);
        String response = HttpUtils.get(url);
        if (response != null) {
            ArrayList<WeatherInfo> list = parseWeather(response);
            if (list != null) {
                forecasts = list;
                // The raw answer is saved rather than the parsed list, so after a restart
                // parseWeather rebuilds it. A failed request or error answer keeps the old
                // forecast and sends no message.
                PrefUtils.putString(context, weatherKey, response);
                handler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * The forecast days of a weather answer, with the temperature now on the first; null when it
     * holds no weather.
     */
    private ArrayList<WeatherInfo> parseWeather(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A non-zero "error" means no weather. A missing "error" field throws and also gives
            // null.
            if (json.getInt("error") != 0) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            JSONArray days = data.getJSONArray("forecast");
            ArrayList<WeatherInfo> list = new ArrayList<WeatherInfo>();
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                WeatherInfo weather = new WeatherInfo();
                weather.date = day.getString("weekday");
                // getInt drops any fraction, so 21.7 becomes "21".
                weather.lowTemperature = String.valueOf(day.getInt("low"));
                weather.highTemperature = String.valueOf(day.getInt("high"));
                weather.iconRes = weatherIcons[day.getInt("code")];
                list.add(weather);
            }
            // Only the first day gets the temperature now.
            list.get(0).temperature = String.valueOf(data.getJSONObject("current").getInt("temp"));
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
