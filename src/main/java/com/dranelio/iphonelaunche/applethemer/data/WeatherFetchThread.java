/*
 * Carries the arguments of one TaskScheduler.schedule call and, once started, runs fetchWeather
 * with them on its own thread, so the HTTP request stays off the caller's thread.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.os.Handler;

/**
 * Runs fetchWeather on a background thread.
 */
class WeatherFetchThread extends Thread {
    final TaskScheduler owner;
    final Context context;
    final Handler handler;
    final int what;

    WeatherFetchThread(TaskScheduler owner, Context context, Handler handler, int what) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        owner.fetchWeather(context, handler, what);
    }
}
