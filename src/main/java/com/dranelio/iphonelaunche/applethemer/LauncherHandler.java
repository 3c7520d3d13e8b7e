package com.dranelio.iphonelaunche.applethemer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.data.CityInfo;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.StatReport;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

class LauncherHandler extends Handler {
    final Launcher launcher;

    LauncherHandler(Launcher l) {
        launcher = l;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                launcher.onAppsLoaded();
                break;
            case 2:
                StatReport info = (StatReport) msg.obj;
                Log.e(launcher.logTag, "MSG_NOTIFICATION_UPDATE  pkg=" + info.category + ", count=" + info.total);
                launcher.workspace.updateNotificationCount(info.total, info.category);
                break;
            case 3:
                launcher.workspace.clearNotificationCounts();
                break;
            case 4:
                LaucherApplication.getInstance().setInitialized(true);
                launcher.recreate();
                break;
            case 5:
                CityInfo currentInfo = LocationHelper.getInstance().getCityInfo(launcher);
                CityInfo locationInfo = LocationHelper.getInstance().getLocationInfo(launcher);
                Log.e("Location", "Launcher Current city=" + currentInfo.city + "||country=" + currentInfo.country);
                Log.e("Location", "Launcher location city=" + locationInfo.city + "||country=" + locationInfo.country);

                if (currentInfo.city == null && locationInfo.city != null && locationInfo.country != null) {
                    LocationHelper.getInstance().saveCity(launcher, locationInfo.city, locationInfo.country);
                    currentInfo.city = new String(locationInfo.city);
                    currentInfo.country = new String(locationInfo.country);
                }

                if (currentInfo.city != null) {
                    launcher.lastLocation = new String(currentInfo.city);
                }

                TaskScheduler.getInstance().schedule(launcher, launcher.handler, 6);

                if (currentInfo.city != null && !currentInfo.city.equals("Unknown") && locationInfo.city != null
                        && !currentInfo.city.equals(locationInfo.city)) {
                    launcher.showLocationDialog(locationInfo.city);
                } else if (currentInfo.city != null && currentInfo.city.equals("Unknown") && locationInfo.city != null
                        && !currentInfo.city.equals(locationInfo.city)) {
                    LocationHelper.getInstance().saveCity(launcher, locationInfo.city, locationInfo.country);
                    LocationHelper.getInstance().requestLocation(launcher.handler, 5);
                }
                launcher.checkSwitchTheme();
                break;
            case 6:
                launcher.workspace.onScheduledUpdate();
                break;
            case 7:
                if (!PrefUtils.getBoolean(launcher, "GuideTouch", false)) {
                    launcher.startActivity(new Intent(launcher, GuideTouchActivity.class));
                    PrefUtils.putBoolean(launcher, "GuideTouch", true);
                }
                break;
            case 8:
                if (ThemeActivity.hasNewTheme()) {
                    launcher.showNewThemeNotice();
                }
                break;
        }
    }
}
