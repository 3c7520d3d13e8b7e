/*
 * Builds the launcher's items from the package manager and the saved cells. loadApps and
 * loadPackageApps first resolve the SMS, dialer, clock and calendar packages, then query launcher
 * activities and type each one. Placement takes the first cell that no placed item holds, within
 * the row, column and dock sizes from the display settings, and saves it. isClockPackage,
 * isCalendarPackage and getAllApps's typing use whatever the last findSpecialPackages call found.
 * The recent apps list is kept under its own lock.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.Telephony;

import com.dranelio.iphonelaunche.applethemer.DisplaySettingsActivity;
import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The launcher's apps and built-in tiles.
 */
public class AppRepository {
    /** The page value of the cells in the dock. */
    public static final int DOCK_PAGE = -2;

    private static AppRepository instance;
    /**
     * Static, so it is shared by all callers and not held per instance; it is only stored and
     * returned here.
     */
    private static int effectType;
    /**
     * Guarded by its own monitor; the newest app is at index 0.
     */
    private final ArrayList<LauncherItem> recentApps = new ArrayList<LauncherItem>();
    /**
     * These four are set by findSpecialPackages. Each is null before that runs, or when no app
     * handles its intent.
     */
    private String smsPackage;
    private String dialerPackage;
    private String clockPackage;
    private String calendarPackage;

    public static AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    public static void setEffectType(int type) {
        effectType = type;
    }

    public static int getEffectType() {
        return effectType;
    }

    /**
     * Every launchable app on the device, hidden ones included, without the built-in tiles.
     */
    public Collection<LauncherItem> getAllApps() {
        // Passing null means every package. Hidden apps are not filtered out, and because
        // findSpecialPackages is not called, the types follow whatever the last load found.
        return queryApps(LaucherApplication.getInstance(), null);
    }

    /**
     * The home screen's items: the saved cells joined with the launchable apps (less the hidden
     * ones) and the built-in tiles. New items take the first free cell and are saved; saved cells
     * of apps that are gone are dropped.
     */
    public ArrayList<LauncherItem> loadApps(Context context) {
        // Must come before queryApps, which types SMS and dialer apps from these packages.
        findSpecialPackages(context);
        ArrayList<LauncherItem> saved = LauncherItem.loadItems(context);
        // A null result is treated as an empty table, so every item goes to a free cell.
        if (saved == null) {
            saved = new ArrayList<LauncherItem>();
        }
        ArrayList<LauncherItem> wanted = new ArrayList<LauncherItem>();
        // The six built-in tiles come first in wanted, so they claim their saved cells, and then
        // free cells, before any app.
        wanted.add(LauncherItem.createSettingsItem());
        wanted.add(LauncherItem.createThemeItem());
        wanted.add(LauncherItem.createWallpaperItem());
        wanted.add(LauncherItem.createWeatherItem());
        wanted.add(LauncherItem.createBoostItem());
        wanted.add(LauncherItem.createMarketItem());
        ArrayList<LauncherItem> installed = queryApps(context, null);
        String marketPackage = LauncherItem.getMarketPackage(context);
        for (LauncherItem app : installed) {
            // The market tile stands for the market app.
            if (!app.packageName.equals(marketPackage)) {
                wanted.add(app);
            }
        }

        ArrayList<LauncherItem> result = new ArrayList<LauncherItem>();
        ArrayList<LauncherItem> unplaced = new ArrayList<LauncherItem>();
        for (LauncherItem item : wanted) {
            // Built-in tiles are never filtered out as hidden.
            if (!item.builtIn && HiddenAppManager.getInstance().isHidden(context, item)) {
                continue;
            }
            LauncherItem row = find(saved, item.packageName, item.activityName);
            // A saved cell is reused only if it still fits the current grid and no earlier item in
            // result holds it. Otherwise the item waits for a free cell. Example: saved position
            // 20 on a 4 by 5 grid fails fits, because the cells are 0 to 19, so the item is placed
            // again.
            if (row != null && fits(context, row.page, row.position) && cellOwner(result, row.page, row.position) == null) {
                item.page = row.page;
                item.position = row.position;
                item.storedPage = row.storedPage;
                item.storedPosition = row.storedPosition;
                item.folderId = row.folderId;
                // A saved title replaces the package manager's label; null keeps the label.
                if (row.title != null) {
                    item.title = row.title;
                }
                result.add(item);
            } else {
                unplaced.add(item);
            }
        }
        // Free cells are handed out only after every saved cell is taken, so an item cannot claim
        // a cell that a later saved item owns. Adding each item to result right away keeps the
        // next one from getting the same cell.
        for (LauncherItem item : unplaced) {
            placeInFreeCell(context, item, result);
            result.add(item);
        }
        // Deletes saved rows whose app is neither installed nor placed. Hidden apps that are still
        // installed appear in installed, so their rows are kept.
        for (LauncherItem row : saved) {
            if (find(installed, row.packageName, row.activityName) == null
                    && find(result, row.packageName, row.activityName) == null) {
                context.getContentResolver().delete(Provider.appInfoUri, "package=? and activity=?",
                        new String[] { row.packageName, row.activityName });
            }
        }
        return result;
    }

    /**
     * The launchable activities of one package, typed, less the hidden ones; not yet placed.
     */
    public List<LauncherItem> loadPackageApps(Context context, String packageName) {
        findSpecialPackages(context);
        ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
        for (LauncherItem item : queryApps(context, packageName)) {
            if (!HiddenAppManager.getInstance().isHidden(context, item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Nothing to keep: the workspace holds the home screen's items and saves their cells.
     */
    public void addApp(LauncherItem item) {
    }

    /**
     * Moves the item to the front. Earlier entries with the same package and activity are removed
     * first, so each app appears once. Nothing trims the list, so it grows with each distinct app.
     */
    public void addRecent(LauncherItem item) {
        synchronized (recentApps) {
            // Walks backward so that removing an index does not skip the next element.
            for (int i = recentApps.size() - 1; i >= 0; i--) {
                LauncherItem recent = recentApps.get(i);
                if (recent.packageName.equals(item.packageName) && recent.activityName.equals(item.activityName)) {
                    recentApps.remove(i);
                }
            }
            recentApps.add(0, item);
        }
    }

    /**
     * The apps last opened from search, newest first.
     */
    public List<LauncherItem> getRecentApps() {
        synchronized (recentApps) {
            // A copy made under the lock, so callers can iterate while other threads add or
            // remove.
            return new ArrayList<LauncherItem>(recentApps);
        }
    }

    /**
     * Drops a removed package from the recent apps; its saved cells stay until the next load, so an
     * app that comes back (an update) gets its cell again.
     */
    public void removePackage(String packageName) {
        synchronized (recentApps) {
            for (int i = recentApps.size() - 1; i >= 0; i--) {
                if (packageName.equals(recentApps.get(i).packageName)) {
                    recentApps.remove(i);
                }
            }
        }
    }

    /**
     * Draws icon and layer into one bitmap of the icon mask size; layerOnTop draws the layer over
     * the icon, otherwise the icon goes over the layer.
     */
    public Bitmap composite(Bitmap icon, Bitmap layer, boolean layerOnTop) {
        // Both bitmaps are stretched to the full mask size whatever their own size. A null one is
        // skipped, so two nulls give a fully transparent bitmap.
        int width = ScreenMetrics.getIconMaskWidth();
        int height = ScreenMetrics.getIconMaskHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect dst = new Rect(0, 0, width, height);
        // The bitmap drawn first ends up underneath. Example: layerOnTop true draws icon, then
        // layer, so the layer covers the icon.
        Bitmap first = layerOnTop ? icon : layer;
        Bitmap second = layerOnTop ? layer : icon;
        if (first != null) {
            canvas.drawBitmap(first, null, dst, null);
        }
        if (second != null) {
            canvas.drawBitmap(second, null, dst, null);
        }
        return result;
    }

    /**
     * Gives the item its saved cell when that is free, else the first free cell, and saves it.
     */
    public static void placeItem(Context context, LauncherItem item, Collection<LauncherItem> placed) {
        // Reads the saved cells again on every call, unlike loadApps, which reads them once per
        // load.
        ArrayList<LauncherItem> saved = LauncherItem.loadItems(context);
        LauncherItem row = saved == null ? null : find(saved, item.packageName, item.activityName);
        // Same rule as loadApps: the saved cell must fit the grid and be free in placed.
        if (row != null && fits(context, row.page, row.position) && cellOwner(placed, row.page, row.position) == null) {
            item.page = row.page;
            item.position = row.position;
            // Unlike loadApps, the saved folderId is not restored; the item is saved with -1.
            // placed is not updated, so the caller must add the item to it before placing another.
            item.folderId = -1;
            LauncherItem.saveItem(context, item);
        } else {
            placeInFreeCell(context, item, placed);
        }
    }

    /**
     * Gives the item the first free cell and saves it. The dialer's and the SMS app's tiles go to
     * the dock while it has room; everything else to the pages.
     */
    private static void placeInFreeCell(Context context, LauncherItem item, Collection<LauncherItem> placed) {
        int dockColumns = PrefUtils.getInt(context, DisplaySettingsActivity.dockAppColumnKey, ScreenMetrics.defaultDockColumns);
        boolean done = false;
        // Only SMS and phone items try the dock; when every dock cell is taken they fall through
        // to the pages.
        if (item.itemType == LauncherItem.TYPE_SMS || item.itemType == LauncherItem.TYPE_PHONE) {
            for (int position = 0; position < dockColumns && !done; position++) {
                if (cellOwner(placed, DOCK_PAGE, position) == null) {
                    item.page = DOCK_PAGE;
                    item.position = position;
                    done = true;
                }
            }
        }
        // A done set by the dock loop skips the page search. Pages are tried from 0 with no upper
        // limit, so a free cell is found as long as a page has at least one cell. Example: with 20
        // cells per page and page 0 full, the item gets page 1, position 0.
        int cells = pageCells(context);
        for (int page = 0; !done; page++) {
            for (int position = 0; position < cells && !done; position++) {
                if (cellOwner(placed, page, position) == null) {
                    item.page = page;
                    item.position = position;
                    done = true;
                }
            }
        }
        item.folderId = -1;
        // Saved wherever it went. placed is not updated here; loadApps adds the item to result
        // right after.
        LauncherItem.saveItem(context, item);
    }

    /** Whether the cell lies inside the grid that the display settings give. */
    public static boolean fits(Context context, int page, int position) {
        // Dock positions run from 0 to the dock column count minus one; every other negative page
        // fails below.
        if (page == DOCK_PAGE) {
            return position >= 0 && position < PrefUtils.getInt(context, DisplaySettingsActivity.dockAppColumnKey,
                    ScreenMetrics.defaultDockColumns);
        }
        // Pages have no upper bound; only the position is checked against rows times columns.
        return page >= 0 && position >= 0 && position < pageCells(context);
    }

    /**
     * Example: 4 rows and 5 columns give 20 cells, positions 0 to 19.
     */
    private static int pageCells(Context context) {
        return PrefUtils.getInt(context, DisplaySettingsActivity.pageAppRowKey, ScreenMetrics.defaultRows)
                * PrefUtils.getInt(context, DisplaySettingsActivity.pageAppColumnKey, ScreenMetrics.defaultColumns);
    }

    /**
     * Linear scan that returns the first item at that page and position, or null when the cell is
     * free.
     */
    private static LauncherItem cellOwner(Collection<LauncherItem> items, int page, int position) {
        for (LauncherItem item : items) {
            if (item.page == page && item.position == position) {
                return item;
            }
        }
        return null;
    }

    /**
     * Items with a null name never match, and neither does a null argument.
     */
    private static LauncherItem find(Collection<LauncherItem> items, String packageName, String activityName) {
        for (LauncherItem item : items) {
            if (item.packageName != null && item.packageName.equals(packageName) && item.activityName != null
                    && item.activityName.equals(activityName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The launchable activities (of one package, or of all when packageName is null), this app
     * excluded, each with title, icon and item type.
     */
    private ArrayList<LauncherItem> queryApps(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // This app's own activities are skipped, so the launcher does not list itself.
            if (info.activityInfo == null || info.activityInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            LauncherItem item = new LauncherItem();
            item.packageName = info.activityInfo.packageName;
            item.activityName = info.activityInfo.name;
            CharSequence label = info.loadLabel(pm);
            item.title = label != null ? label.toString() : item.packageName;
            // Every icon is redrawn at the icon mask size, so all tiles share one size.
            item.icon = toBitmap(info.loadIcon(pm));
            item.itemType = typeOf(item.packageName);
            items.add(item);
        }
        return items;
    }

    /**
     * SMS is checked first, so a package that is both the SMS app and the dialer is typed as SMS.
     * While the special packages are null, everything is a plain shortcut.
     */
    private int typeOf(String packageName) {
        if (packageName.equals(smsPackage)) {
            return LauncherItem.TYPE_SMS;
        } else if (packageName.equals(dialerPackage)) {
            return LauncherItem.TYPE_PHONE;
        }
        return LauncherItem.TYPE_SHORTCUT;
    }

    public boolean isClockPackage(String packageName) {
        // Matches the fixed package name or the package found for ACTION_SET_ALARM. packageName
        // must not be null, because it is dereferenced when the fixed name does not match.
        return "com.android.deskclock".equals(packageName) || packageName.equals(clockPackage);
    }

    public boolean isCalendarPackage(String packageName) {
        return "com.android.calendar".equals(packageName) || packageName.equals(calendarPackage);
    }

    private void findSpecialPackages(Context context) {
        // The system's default SMS app; when there is none, whichever app resolves an smsto:
        // intent is used.
        smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        if (smsPackage == null) {
            smsPackage = handlerOf(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
        }
        dialerPackage = handlerOf(context, new Intent(Intent.ACTION_DIAL));
        clockPackage = handlerOf(context, new Intent(AlarmClock.ACTION_SET_ALARM));
        // The calendar is taken to be the app that views a time URI of the calendar provider.
        calendarPackage = handlerOf(context, new Intent(Intent.ACTION_VIEW, CalendarContract.CONTENT_URI.buildUpon()
                .appendPath("time").build()));
    }

    private static String handlerOf(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int width = ScreenMetrics.getIconMaskWidth();
        int height = ScreenMetrics.getIconMaskHeight();
        // Always returns a bitmap of the mask size; a null drawable leaves it transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
