/*
 * Shows a fixed wallpaper shortcut whose target package comes from WallpaperConfig. A click
 * launches the app if it is installed and otherwise opens its Play Store page. Drawing adds a
 * download mask while the app is missing, using one static mask bitmap that the first instance
 * loads.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.WallpaperConfig;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.data.ShareUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

import java.util.Locale;

public class WallpaperItem extends BaseItem {
    private static Bitmap maskBitmap;

    public WallpaperItem(Context context, LauncherItem item) {
        super(context, item);
        initResources(context);
    }

    private void initResources(Context context) {
        contentWidth = ScreenMetrics.getContentWidth();
        contentHeight = ScreenMetrics.getContentHeight();
        icon = CacheStore.getInstance().loadDrawable(R.drawable.app_wallpaper);
        item.icon = icon;
        if (maskBitmap == null)
            maskBitmap = ((BitmapDrawable) appContext.getResources().getDrawable(R.drawable.mask_download)).getBitmap();
    }
    @Override
    public void onItemClick(int x, int y) {
        if (!host.isBusy()) {
            String packageName = WallpaperConfig.getWallpaperPackage();
            if (!ShareUtils.isPackageInstalled(appContext, packageName)) {
                // Passed as hl, so en_US gives &hl=en_US and the store page follows the device
                // language.
                String localeString = Locale.getDefault().toString();
                Uri marketUri = Uri.parse(Analytics.buildUrl(
                        "https://play.google.com/store/apps/details?id=" + packageName + "&hl=" + localeString,
                        packageName));
                Intent marketIntent = new Intent();
                marketIntent.setAction(Intent.ACTION_VIEW);
                marketIntent.setData(marketUri);
                // NEW_TASK is needed when appContext is not an Activity.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(marketIntent);
                // The host is also released on this path before returning, and the event name
                // marks a click made before installation.
                host.release(this);
                Analytics.logEvent("WALLPAPER_CLICK_BEFORE_INSTALLED");
                return;
            }
            LauncherItem.launchPackage(appContext, packageName);
            Analytics.logInstall(packageName);
            // The transition needs both animations set and requires appContext to be an Activity.
            if (enterAnim != 0 && exitAnim != 0) {
                ((Activity) appContext).overridePendingTransition(enterAnim, exitAnim);
            }
            host.release(this);
            Analytics.logEvent("WALLPAPER_CLICK");
        }
    }
    @Override
    public void drawItem(Canvas canvas, Rect rect, boolean selected) {
        // The base drawing comes first, so the mask lands on top of the icon.
        super.drawItem(canvas, rect, selected);
        String packageName = WallpaperConfig.getWallpaperPackage();
        // Overlay the download mask while the wallpaper app is not installed
        if (!ShareUtils.isPackageInstalled(appContext, packageName)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The whole mask is scaled into bounds, not the rect argument, and the install check
            // runs on every draw.
            canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), bounds, paint);
        }
    }
}
