/*
 * Shows the launcher's market shortcut. The constructor loads an icon and the target package,
 * activity and download URL, and a click either launches that package or opens the download URL.
 * checkUpdate starts a MarketUpdateTask on a new thread at most once a day. The task fills the
 * shared item and writes both icon files, then posts updateWhat to handler, and
 * MarketUpdateHandler applies the result on the handler's thread. The last_update_market
 * preference holds the epoch millis of the last finished check.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.data.ShareUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MarketItem extends BaseItem {
    protected static String tag = MarketItem.class.getSimpleName();
    /**
     * Holds the check time as a decimal string of epoch millis. MarketUpdateHandler and
     * MarketUpdateTask write the same key as a literal, so all three must stay equal.
     */
    private final String lastUpdateKey = "last_update_market";
    /**
     * Message code that the task sends and the handler matches.
     */
    protected int updateWhat = 0;
    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper and runs
     * handleMessage there.
     */
    public Handler handler;
    Context context;

    /**
     * Overwrites filePath with a PNG of bitmap and returns the same bitmap, so callers can assign
     * and save in one step. Write errors are only printed; a null bitmap throws before anything is
     * written.
     */
    public static Bitmap saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.exists())
            file.delete();
        FileOutputStream foStream = null;
        try {
            foStream = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, foStream)) {
                foStream.flush();
            }
            foStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The composited icon that is shown; if this file exists, initFromContext loads it instead of
     * the bundled default.
     */
    public static String getMarketIconPath() {
        return StorageUtils.getAppDir() + File.separator + "OS_market.png";
    }

    public static Bitmap withCommonBg(Bitmap bitmap) {
        return AppRepository.getInstance().composite(bitmap, CacheStore.getInstance().loadDrawable(R.drawable.app_common_bg),
                false);
    }

    /**
     * The raw server icon, with no background or mask, kept so reloadOriginIcon can rebuild the
     * shown icon.
     */
    public static String getOriginIconPath() {
        return StorageUtils.getAppDir() + File.separator + "OS_market_origin.png";
    }

    /**
     * Used when the market package is not installed; withCommonBg is used when it is.
     */
    public static Bitmap withDownloadMask(Bitmap bitmap) {
        return AppRepository.getInstance().composite(bitmap, CacheStore.getInstance().loadDrawable(R.drawable.mask_download),
                true);
    }

    public MarketItem(Context context, LauncherItem item) {
        super(context, item);

        handler = new MarketUpdateHandler(this);
        // Must come before initFromContext, which reads this.context for the package check and the
        // stored target fields.
        this.context = context;
        initFromContext(context);
    }

    private void initFromContext(Context context) {
        this.contentWidth = ScreenMetrics.getContentWidth();
        this.contentHeight = ScreenMetrics.getContentHeight();

        // Prefer the cached icon, otherwise build one from the bundled resource
        if (new File(MarketItem.getMarketIconPath()).exists()) {
            icon = BitmapFactory.decodeFile(MarketItem.getMarketIconPath());
        } else {
            Bitmap bitmap = CacheStore.getInstance().loadRaw(R.drawable.icon_vshare);
            if (ShareUtils.isPackageInstalled(this.context, LauncherItem.getMarketPackage(this.context))) {
                icon = MarketItem.withCommonBg(bitmap);
            } else {
                icon = MarketItem.withDownloadMask(bitmap);
            }
        }
        if (icon != null)
            item.icon = icon;
        // These read the values MarketUpdateTask persists, so a restart keeps the last promoted
        // target.
        item.targetPackageName = LauncherItem.getMarketPackage(this.context);
        item.targetClassName = LauncherItem.getMarketActivity(this.context);
        item.downloadUrl = LauncherItem.getMarketDownloadUrl(this.context);
    }

    @Override
    public void onItemClick(int x, int y) {
        // A busy host swallows the click entirely: no launch, release or logging.
        if (!host.isBusy()) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.targetPackageName) &&
                        ShareUtils.isPackageInstalled(appContext, item.targetPackageName)) {
                    LauncherItem.launchPackage(appContext, item.targetPackageName);
                    Analytics.logInstall(item.targetPackageName);
                    // The transition runs only when both animations are set, and the cast requires
                    // appContext to be an Activity.
                    if (enterAnim != 0 && exitAnim != 0)
                        ((Activity) appContext).overridePendingTransition(enterAnim, exitAnim);
                } else {
                    // Without a download URL the method returns here and skips host.release and
                    // the click event below.
                    if (TextUtils.isEmpty(item.downloadUrl)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(Analytics.buildUrl(
                            item.downloadUrl, item.targetPackageName));
                    intent.setData(uri);
                    appContext.startActivity(intent);
                    String currentPackageName = appContext.getPackageName();
                    // The event name depends on the running launcher package; any other package
                    // logs nothing here.
                    if (currentPackageName.equals(AppConstants.packageOs9))
                        Analytics.logEvent("AD_OS9_DESKTOP_ICON_CLICK");
                    else if (currentPackageName.equals(AppConstants.packageI9))
                        Analytics.logEvent("AD_I9_DESKTOP_ICON_CLICK");
                    else if (currentPackageName.equals(AppConstants.packageVshare))
                        Analytics.logEvent("AD_I10_DESKTOP_ICON_CLICK");

                }
            }
            host.release(this);
            Analytics.logEvent("VSHAREITEM_CLICK");
        }
    }

    /**
     * Takes the installed app's title and icon and writes the icon unchanged to the market icon
     * path, so the next start loads it. It then persists the item and redraws.
     */
    public void onInstall(LauncherItem launchItem) {
        setTitle(launchItem.title);
        icon = MarketItem.saveBitmap(launchItem.icon, MarketItem.getMarketIconPath());
        if (icon != null) {
            item.icon = icon;
            setIcon(item.icon);
        }
        LauncherItem.saveItem(context, item);

        refresh();
        Analytics.logEvent("VSHAREITEM_INSTALL");
    }

    /**
     * Example: a stored time 23 hours old gives 82,800,000 ms, below DAY_IN_MILLIS (86,400,000),
     * so nothing runs; at 25 hours a thread starts. With no stored time the check always runs.
     * Only the task or the handler writes the stamp, so a failed fetch is retried on the next
     * call.
     */
    public void checkUpdate(Context context) {
        if (item != null) {
            String lastTime = PrefUtils.getString(context, lastUpdateKey, null);
            if (lastTime != null) {
                long lastTimeMillis = Long.parseLong(lastTime);
                long now = new Date().getTime();
                // Check the server at most once a day
                if (now - lastTimeMillis < DateUtils.DAY_IN_MILLIS)
                    return;
            }
            new Thread(new MarketUpdateTask(this, context)).start();
        }
    }

    /**
     * Rebuilds the shown icon from the raw origin file with the download mask, overwrites the
     * market icon, persists the item and redraws. Any exception is only printed.
     */
    public void reloadOriginIcon() {
        try {
            icon = MarketItem.saveBitmap(
                    MarketItem.withDownloadMask(BitmapFactory.decodeFile(MarketItem.getOriginIconPath())),
                    MarketItem.getMarketIconPath());
            if (icon != null) {
                item.icon = icon;
                setIcon(item.icon);
            }
            LauncherItem.saveItem(context, item);
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
