package com.dranelio.iphonelaunche.applethemer;

import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NewThemeCheckThread extends Thread {
    final Launcher launcher;

    NewThemeCheckThread(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        String serverUrl = AppConstants.getLatestThemeCheckUrl();
        Log.e(launcher.logTag, "checkNewThemes url=" + serverUrl);
        String result = HttpUtils.get(serverUrl);
        Log.e(launcher.logTag, "checkNewThemes result=" + result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        if (dataObject.has("latestVersion")) {
                            String latestVersion = dataObject.getString("latestVersion");
                            if (latestVersion != null) {
                                ThemeActivity.setLatestDataVersion(latestVersion);
                            }

                        }
                        launcher.handler.sendEmptyMessage(8);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
