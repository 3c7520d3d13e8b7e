package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;

public class TaskScheduler {
    private static TaskScheduler instance;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public Collection<CityInfo> getCities() {
        return new ArrayList<CityInfo>();
    }

    public ArrayList<WeatherInfo> getWeatherForecasts() {
        return null;
    }

    public void schedule(Context context, Handler handler, int what) {
    }
}
