package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

class StatisticsThread extends Thread {
    final Launcher launcher;

    StatisticsThread(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        String serverUrl = AppConstants.getEmptyPlaceholderC();
        String[] paramNames = new String[]{"", "", "", "", "", "", "", "", ""};
        String network = "";
        if (PrefUtils.isWifiConnected(launcher)) {
            network = "wifi";
        }
        String[] paramValues = new String[]{};
        String result = HttpUtils.post(serverUrl, paramNames, paramValues);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
