package com.dranelio.iphonelaunche.applethemer;

import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadInfoThread extends Thread {
    final Launcher launcher;

    UploadInfoThread(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        String serverUrl = AppConstants.getEmptyPlaceholderB();
        String[] paramNames = new String[]{"", "", "", ""};
        String[] paramValues = new String[]{PrefUtils.getDeviceId(launcher.getApplicationContext()),
                PrefUtils.getSdkVersion() + "", PrefUtils.getVersionName(launcher), PrefUtils.getCountryCode(launcher)};
        Log.e(launcher.logTag, "uploadInfo url=" + serverUrl);
        String result = HttpUtils.post(serverUrl, paramNames, paramValues);
        Log.e(launcher.logTag, "uploadInfo result=" + result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("message")) {
                    if ("".equals(jsonObject.getString("message"))) {
                        launcher.markReportedToday();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
