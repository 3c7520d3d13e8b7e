/*
 * Shows the weather TaskScheduler last kept, then asks TaskScheduler to fetch it again, handing
 * over WeatherDetailHandler. That handler calls showWeather when the fetch is back. showWeather
 * rebuilds the screen from scratch, so it can run any number of times. The back icon only finishes
 * the activity.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.data.WeatherInfo;
import com.dranelio.iphonelaunche.applethemer.widget.Touch3DLayer;

import java.util.ArrayList;

/**
 * The current city's weather: today's condition and temperature, then the forecast, in the chosen
 * unit. The weather kept from the last fetch shows at once and is fetched again on opening.
 */
public class WeatherDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Created during construction on the main thread, so its messages, and with them showWeather,
     * run on that thread.
     */
    Handler handler = new WeatherDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weather_detail_layout);
        findViewById(R.id.icon_back).setOnClickListener(this);
        showWeather();
        // Scheduled after showWeather, so the kept weather is on screen before the new fetch
        // returns.
        TaskScheduler.getInstance().schedule(this, handler, 1);
    }

    final void showWeather() {
        ((TextView) findViewById(R.id.weather_city_text)).setText(LocationHelper.getInstance().getCityInfo(this).city);
        ArrayList<WeatherInfo> forecasts = TaskScheduler.getInstance().getWeatherForecasts();
        TextView todayText = (TextView) findViewById(R.id.weather_today_text);
        LinearLayout forecastList = (LinearLayout) findViewById(R.id.weather_forecast_list);
        // Old rows go first, since showWeather runs again after each fetch and would otherwise add
        // the forecast twice.
        forecastList.removeAllViews();
        // With no kept forecast yet, today's text says so and the forecast list stays empty.
        if (forecasts == null) {
            todayText.setText(R.string.weather_not_loaded);
            return;
        }
        // Entry 0 is taken as today, so it must exist: an empty list throws
        // IndexOutOfBoundsException here.
        WeatherInfo today = forecasts.get(0);
        ((ImageView) findViewById(R.id.weather_today_icon)).setImageResource(today.iconRes);
        todayText.setText(Touch3DLayer.formatTemperature(this, today.temperature));
        LayoutInflater inflater = LayoutInflater.from(this);
        // The loop starts at entry 0, so today also appears as the first forecast row.
        for (WeatherInfo day : forecasts) {
            View row = inflater.inflate(R.layout.weather_forecast_row, forecastList, false);
            ((TextView) row.findViewById(R.id.forecast_date)).setText(day.date);
            ((ImageView) row.findViewById(R.id.forecast_icon)).setImageResource(day.iconRes);
            ((TextView) row.findViewById(R.id.forecast_temperature)).setText(Touch3DLayer.formatTemperature(this,
                    day.lowTemperature) + "-" + Touch3DLayer.formatTemperature(this, day.highTemperature));
            forecastList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
