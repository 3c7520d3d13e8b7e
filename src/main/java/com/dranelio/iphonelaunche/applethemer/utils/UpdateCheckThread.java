/*
 * run makes the HTTP request and parses the JSON on this thread, then posts an UpdateResultTask to
 * the handler so the callback runs on the handler's thread. Both values stay null unless the
 * request and the parse both succeed.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend for the newest version and posts the answer (nulls when the check failed) to
 * the handler's thread.
 */
class UpdateCheckThread extends Thread {
    final Handler handler;
    final UpdateCallback callback;

    UpdateCheckThread(Handler handler, UpdateCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        String version = null;
        String url = null;
        String response = HttpUtils.get(AppConstants.getUpdateCheckUrl());
        if (response != null) {
            try {
                // Both fields must sit under a "data" object; a missing field throws, and the
                // reset below keeps a half-read answer from reaching the callback.
                JSONObject data = new JSONObject(response).getJSONObject("data");
                version = data.getString("version_name");
                url = data.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
                version = null;
                url = null;
            }
        }
        // Passes this thread so the task can reach its callback.
        handler.post(new UpdateResultTask(this, version, url));
    }
}
