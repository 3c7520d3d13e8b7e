package com.dranelio.iphonelaunche.applethemer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.WallpaperConfig;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

import java.util.Iterator;
import java.util.List;

class PackageChangeReceiver extends BroadcastReceiver {
    final Launcher launcher;

    PackageChangeReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (launcher.hasLoaded) {
            String action = intent.getAction();
            String localPackage = intent.getData().toString().replace("package:", "");
            if (localPackage != null && localPackage.length() != 0) {
                if (action.equals("android.intent.action.PACKAGE_INSTALL") || action.equals("android.intent.action.PACKAGE_ADDED")) {
                    List<LauncherItem> arrayList = AppRepository.getInstance().loadPackageApps(launcher, localPackage);
                    Iterator<LauncherItem> it = arrayList.iterator();
                    while (it.hasNext()) {
                        LauncherItem localLauncherItem = (LauncherItem) it.next();
                        if (localLauncherItem.packageName.equals(WallpaperConfig.getWallpaperPackage())) {
                            Analytics.logEvent("WALLPAPER_INSTALLED");
                        } else {
                            launcher.workspace.addApp(localLauncherItem);
                            AppRepository.getInstance().addApp(localLauncherItem);
                        }
                    }
                    if (arrayList.size() > 0) {
                        launcher.workspace.refreshApps();
                    }

                } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                    if (!localPackage.equals(WallpaperConfig.getWallpaperPackage())) {
                        AppRepository.getInstance().removePackage(localPackage);
                        launcher.workspace.removeApp(localPackage);
                        launcher.workspace.refreshApps();
                    }
                }
            }

        }
    }
}
