package com.dranelio.iphonelaunche.applethemer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker {
    private static ActivityTracker instance;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Asks the backend for the newest version off the main thread and tells the callback on the
     * main thread; nulls when the check failed.
     */
    public void checkUpdate(Context context, final UpdateCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = null;
                String url = null;
                String response = HttpUtils.get(AppConstants.getUpdateCheckUrl());
                if (response != null) {
                    try {
                        JSONObject data = new JSONObject(response).getJSONObject("data");
                        version = data.getString("version_name");
                        url = data.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        version = null;
                        url = null;
                    }
                }
                final String latestVersion = version;
                final String downloadUrl = url;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateChecked(latestVersion, downloadUrl);
                    }
                });
            }
        }).start();
    }
}
