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
            String packageName = intent.getData().toString().replace("package:", "");
            if (packageName != null && packageName.length() != 0) {
                if (action.equals(Intent.ACTION_PACKAGE_INSTALL) || action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    List<LauncherItem> apps = AppRepository.getInstance().loadPackageApps(launcher, packageName);
                    Iterator<LauncherItem> it = apps.iterator();
                    while (it.hasNext()) {
                        LauncherItem item = it.next();
                        if (item.packageName.equals(WallpaperConfig.getWallpaperPackage())) {
                            Analytics.logEvent("WALLPAPER_INSTALLED");
                        } else {
                            launcher.workspace.addApp(item);
                            AppRepository.getInstance().addApp(item);
                        }
                    }
                    if (apps.size() > 0) {
                        launcher.workspace.refreshApps();
                    }

                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    if (!packageName.equals(WallpaperConfig.getWallpaperPackage())) {
                        AppRepository.getInstance().removePackage(packageName);
                        launcher.workspace.removeApp(packageName);
                        launcher.workspace.refreshApps();
                    }
                }
            }

        }
    }
}
