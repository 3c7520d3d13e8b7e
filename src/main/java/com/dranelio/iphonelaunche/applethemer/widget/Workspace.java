/*
 * Keeps the home screen's tiles, one BaseItem per LauncherItem, and lays them out on pages of rows
 * by columns cells. A dock strip runs along the bottom and stays fixed while the pages scroll.
 * loadSettings reads the grid, icon and label settings, and the page count follows from the
 * highest page index of any tile. The scroll layer's touch callbacks find a tile through itemAt: a
 * click goes to the tile, a long press goes to the touch layer, and a swipe down opens the search
 * page. Badge counts are kept per package and recomputed whenever notification, message or call
 * counts change.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dranelio.iphonelaunche.applethemer.DisplaySettingsActivity;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen's pages of tiles and its dock.
 */
public class Workspace extends ScrollLayer {
    /**
     * List order is drawing order. findItem and itemAt return the first match in it.
     */
    final ArrayList<BaseItem> items = new ArrayList<BaseItem>();
    /**
     * Notification totals by package name. They stay after their tile is gone, so a tile made
     * later still gets its badge.
     */
    private final HashMap<String, Integer> notificationCounts = new HashMap<String, Integer>();
    /**
     * Set only for a TYPE_MARKET tile, in createItem; setApps clears it.
     */
    private MarketItem marketItem;
    /**
     * Drawn with a dark overlay until the press moves or ends.
     */
    private BaseItem pressedItem;
    private int messageCount;
    private int phoneCallCount;

    int rows;
    int columns;
    int dockColumns;
    int iconSize;
    int labelSize;
    int labelColor;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At construction the tile list is still empty, so only the settings are read.
        loadSettings();
    }

    /**
     * Reads the display settings (the keys and defaults of DisplaySettingsActivity); tiles that no
     * longer fit the grid move to the first free cell.
     */
    public void loadSettings() {
        Context context = getContext();
        rows = PrefUtils.getInt(context, DisplaySettingsActivity.pageAppRowKey, ScreenMetrics.defaultRows);
        columns = PrefUtils.getInt(context, DisplaySettingsActivity.pageAppColumnKey, ScreenMetrics.defaultColumns);
        dockColumns = PrefUtils.getInt(context, DisplaySettingsActivity.dockAppColumnKey, ScreenMetrics.defaultDockColumns);
        int iconStyle = PrefUtils.getInt(context, DisplaySettingsActivity.iconSizeKey, ScreenMetrics.styleNormal);
        int labelStyle = PrefUtils.getInt(context, DisplaySettingsActivity.labelSizeKey, ScreenMetrics.styleNormal);
        // Each step of iconStyle above styleNormal adds a quarter of the mask width: styleNormal
        // keeps it as it is, one step up gives 5/4 of it, and one step down gives 3/4.
        iconSize = ScreenMetrics.getIconMaskWidth() * (4 + iconStyle - ScreenMetrics.styleNormal) / 4;
        // Labels are 12sp at normal style and change by 2sp per step, converted to pixels and
        // rounded.
        labelSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12 + 2 * (labelStyle - ScreenMetrics.styleNormal), getResources().getDisplayMetrics()));
        int colorIndex = PrefUtils.getInt(context, DisplaySettingsActivity.textColorKey, DisplaySettingsActivity.defaultTextColorIndex);
        // The stored index picks an entry of colorValues, which is parsed into a colour int.
        labelColor = Color.parseColor(DisplaySettingsActivity.colorValues[colorIndex]);
        AppRepository.setEffectType(PrefUtils.getInt(context, DisplaySettingsActivity.effectTypeKey,
                DisplaySettingsActivity.effectDefault));

        // All tiles that still fit are collected first, so that tiles moved out of the grid are
        // placed around every tile that stayed.
        ArrayList<LauncherItem> placed = new ArrayList<LauncherItem>();
        ArrayList<LauncherItem> outside = new ArrayList<LauncherItem>();
        for (BaseItem tile : items) {
            if (AppRepository.fits(context, tile.item.page, tile.item.position)) {
                placed.add(tile.item);
            } else {
                outside.add(tile.item);
            }
        }
        for (LauncherItem item : outside) {
            AppRepository.placeItem(context, item, placed);
            // Each moved tile joins the list so that the next moved tile avoids its cell.
            placed.add(item);
        }
        refreshApps();
    }

    /**
     * Shows the loaded items, one tile class per item.
     */
    public void setApps(List<LauncherItem> apps) {
        // The market tile is forgotten before the rebuild, and createItem sets it again if one is
        // loaded.
        items.clear();
        marketItem = null;
        for (LauncherItem item : apps) {
            items.add(createItem(item));
        }
        refreshApps();
    }

    private BaseItem createItem(LauncherItem item) {
        Context context = getContext();
        BaseItem tile;
        // Item types are tested before package names, so a built-in tile never becomes a clock or
        // calendar tile, and a clock package is tested before a calendar package.
        if (item.itemType == LauncherItem.TYPE_SETTINGS) {
            tile = new SettingItem(context, item);
        } else if (item.itemType == LauncherItem.TYPE_THEME) {
            tile = new ThemeItem(context, item);
        } else if (item.itemType == LauncherItem.TYPE_WALLPAPER) {
            tile = new WallpaperItem(context, item);
        } else if (item.itemType == LauncherItem.TYPE_MARKET || item.itemType == LauncherItem.TYPE_AD) {
            tile = new MarketItem(context, item);
            // Ad items use the same tile class, but only the market item is kept for install and
            // uninstall handling.
            if (item.itemType == LauncherItem.TYPE_MARKET) {
                marketItem = (MarketItem) tile;
            }
        } else if (item.itemType == LauncherItem.TYPE_WEATHER) {
            tile = new WeatherItem(context, item);
        } else if (item.itemType == LauncherItem.TYPE_BOOST) {
            tile = new BoostItem(context, item);
        } else if (AppRepository.getInstance().isClockPackage(item.packageName)) {
            tile = new AlarmItem(context, item);
        } else if (AppRepository.getInstance().isCalendarPackage(item.packageName)) {
            tile = new CalendarItem(context, item);
        } else {
            tile = new BaseItem(context, item);
        }
        // The host is set before the badge so the tile is complete once returned.
        tile.host = this;
        updateBadge(tile);
        return tile;
    }

    /**
     * The tile of a package (or of a built-in tile's id), or null.
     */
    public BaseItem findItem(String packageName) {
        for (BaseItem tile : items) {
            if (tile.item.packageName.equals(packageName)) {
                return tile;
            }
        }
        return null;
    }

    public boolean isBusy() {
        return scrolling;
    }

    /**
     * Takes a tile back after it launched: its press is over.
     */
    public void release(BaseItem item) {
        if (pressedItem == item) {
            pressedItem = null;
        }
        invalidate();
    }

    /**
     * Gives a newly installed app a tile in the first free cell; the market app updates the
     * market tile instead, and an app that already has a tile only gets its new icon.
     */
    public void addApp(LauncherItem item) {
        if (marketItem != null && item.packageName.equals(LauncherItem.getMarketPackage(getContext()))) {
            marketItem.onInstall(item);
            return;
        }
        ArrayList<LauncherItem> placed = new ArrayList<LauncherItem>();
        for (BaseItem tile : items) {
            // An app counts as present only when both its package and its activity match.
            if (tile.item.packageName.equals(item.packageName) && tile.item.activityName.equals(item.activityName)) {
                tile.setIcon(item.icon);
                return;
            }
            // When no tile matches, this list holds every tile, so the new app takes a cell none
            // of them use.
            placed.add(tile.item);
        }
        AppRepository.placeItem(getContext(), item, placed);
        items.add(createItem(item));
    }

    public void removeApp(String packageName) {
        if (marketItem != null && packageName.equals(LauncherItem.getMarketPackage(getContext()))) {
            marketItem.reloadOriginIcon();
            return;
        }
        // Going backwards keeps the indices not yet visited valid while removing, so every tile of
        // the package goes.
        for (int i = items.size() - 1; i >= 0; i--) {
            // Built-in tiles are kept even when their package name matches.
            if (!items.get(i).item.builtIn && items.get(i).item.packageName.equals(packageName)) {
                items.remove(i);
            }
        }
    }

    /**
     * Lays the tiles out again and redraws them.
     */
    public void refreshApps() {
        layoutItems();
        // When the pages shrink, the scroll is pulled back to the last page. With a width of 1080
        // and a scroll of 2160, dropping to two pages scrolls to 1080.
        if (getScrollX() > (getPageCount() - 1) * getWidth()) {
            scrollTo((getPageCount() - 1) * getWidth(), 0);
        }
        invalidate();
    }

    public void finishLoading() {
        if (marketItem != null) {
            marketItem.checkUpdate(getContext());
        }
        refreshApps();
    }

    /**
     * Redraws the tiles whose content changes with time.
     */
    public void onScheduledUpdate() {
        for (BaseItem tile : items) {
            // Only weather and calendar tiles are refreshed on this schedule.
            if (tile instanceof WeatherItem || tile instanceof CalendarItem) {
                tile.refresh();
            }
        }
    }

    public void clearNotificationCounts() {
        notificationCounts.clear();
        for (BaseItem tile : items) {
            updateBadge(tile);
        }
    }

    public void updateNotificationCount(int total, String packageName) {
        // The total is stored even when no tile has the package, so a tile made later picks it up.
        notificationCounts.put(packageName, total);
        BaseItem tile = findItem(packageName);
        if (tile != null) {
            updateBadge(tile);
        }
    }

    /** Missed calls, shown on the dialer's tile. */
    public void setPhoneCallCount(int count) {
        phoneCallCount = count;
        for (BaseItem tile : items) {
            updateBadge(tile);
        }
    }

    /** Unread messages, shown on the SMS app's tile. */
    public void setMessageCount(int count) {
        messageCount = count;
        for (BaseItem tile : items) {
            updateBadge(tile);
        }
    }

    /**
     * A tile's badge: the count of its package's notifications while there are any, else the
     * unread messages (SMS app) or missed calls (dialer).
     */
    private void updateBadge(BaseItem tile) {
        // Built-in tiles never show a badge.
        if (tile.item.builtIn) {
            return;
        }
        Integer notifications = notificationCounts.get(tile.item.packageName);
        int count = 0;
        // A positive notification total comes first. An SMS app with 2 notifications and 5 unread
        // messages shows 2, and the same app with no notifications shows 5.
        if (notifications != null && notifications > 0) {
            count = notifications;
        } else if (tile.item.itemType == LauncherItem.TYPE_SMS) {
            count = messageCount;
        } else if (tile.item.itemType == LauncherItem.TYPE_PHONE) {
            count = phoneCallCount;
        }
        // setBadge runs only when the count really changes.
        if (count != tile.badgeCount) {
            tile.setBadge(count);
        }
    }

    @Override
    int getPageCount() {
        // There is always at least one page. Tiles on pages 0 and 2 give a count of 3.
        int count = 1;
        for (BaseItem tile : items) {
            count = Math.max(count, tile.item.page + 1);
        }
        return count;
    }

    private int dockHeight() {
        // The dock takes one share of rows + 1: with 5 rows and a height of 1800, it is 300 high,
        // and each grid cell is 1500 / 5 = 300.
        return getHeight() / (rows + 1);
    }

    private void layoutItems() {
        int width = getWidth();
        int dockTop = getHeight() - dockHeight();
        // Math.max guards each division against a row or column setting of zero.
        int cellWidth = width / Math.max(1, columns);
        int cellHeight = dockTop / Math.max(1, rows);
        int dockCellWidth = width / Math.max(1, dockColumns);
        for (BaseItem tile : items) {
            int position = tile.item.position;
            if (tile.item.page == AppRepository.DOCK_PAGE) {
                tile.cell.set(position * dockCellWidth, dockTop, (position + 1) * dockCellWidth, getHeight());
            } else {
                // Positions run row-major on a page: with 4 columns, position 6 is column 2 of row
                // 1.
                int left = position % columns * cellWidth;
                int top = position / columns * cellHeight;
                tile.cell.set(left, top, left + cellWidth, top + cellHeight);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems();
        // The current page is kept but clamped to the last page, at the new width.
        scrollTo(Math.min(getCurrentPage(), getPageCount() - 1) * w, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (width == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int page = 0; page < getPageCount(); page++) {
            // The offset is the page's place relative to the screen, in page widths. For page 1, a
            // scroll of 540 and a width of 1080, it is 0.5. Pages a full width or more away are
            // skipped.
            float offset = (page * width - getScrollX()) / (float) width;
            if (Math.abs(offset) >= 1 || isPageHidden(offset)) {
                continue;
            }
            int saved = canvas.save();
            // Cells are page-relative, so the canvas moves to the page's origin in the scrolled
            // content.
            canvas.translate(page * width, 0);
            applyPageEffect(canvas, offset);
            for (BaseItem tile : items) {
                if (tile.item.page == page) {
                    drawTile(canvas, tile, paint);
                }
            }
            canvas.restoreToCount(saved);
        }

        int saved = canvas.save();
        // Moving by the scroll cancels it, so the dock and page dots stay still on screen.
        canvas.translate(getScrollX(), 0);
        int dockTop = getHeight() - dockHeight();
        paint.setColor(0x40FFFFFF);
        canvas.drawRoundRect(new RectF(0, dockTop, width, getHeight()), 20, 20, paint);
        int dot = Math.max(3, dockHeight() / 20);
        for (int page = 0; page < getPageCount(); page++) {
            paint.setColor(page == getCurrentPage() ? Color.WHITE : 0x80FFFFFF);
            // The dots are centred on the view: with 3 pages and a dot of 5, they sit at -20, 0
            // and +20 from the middle.
            canvas.drawCircle(width / 2f + (page * 2 - getPageCount() + 1) * dot * 2, dockTop - dot * 3, dot, paint);
        }
        for (BaseItem tile : items) {
            if (tile.item.page == AppRepository.DOCK_PAGE) {
                drawTile(canvas, tile, paint);
            }
        }
        canvas.restoreToCount(saved);
    }

    private void drawTile(Canvas canvas, BaseItem tile, Paint paint) {
        tile.drawItem(canvas, tile.cell, false);
        if (tile == pressedItem) {
            paint.setColor(0x50000000);
            // The overlay covers the tile's bounds as set by drawItem.
            canvas.drawRect(tile.bounds, paint);
        }
    }

    /**
     * The tile under a point of the view, or null.
     */
    BaseItem itemAt(int x, int y) {
        if (getWidth() == 0) {
            return null;
        }
        // Page tiles are matched in page coordinates and dock tiles in view coordinates, because
        // the dock is drawn without scrolling.
        int page = (x + getScrollX()) / getWidth();
        int pageX = x + getScrollX() - page * getWidth();
        for (BaseItem tile : items) {
            if (tile.item.page == AppRepository.DOCK_PAGE ? tile.cell.contains(x, y)
                    : tile.item.page == page && tile.cell.contains(pageX, y)) {
                return tile;
            }
        }
        return null;
    }

    @Override
    void onSingleClick(int x, int y) {
        BaseItem tile = itemAt(x, y);
        if (tile != null) {
            tile.onItemClick(x, y);
        }
    }

    @Override
    void onPress(int x, int y) {
        // A negative x clears the pressed tile.
        BaseItem tile = x < 0 ? null : itemAt(x, y);
        if (tile != pressedItem) {
            pressedItem = tile;
            invalidate();
        }
    }

    @Override
    void onLongPress(int x, int y) {
        BaseItem tile = itemAt(x, y);
        // The touch layer is looked up in the root view; without it, a long press does nothing.
        Touch3DLayer layer = (Touch3DLayer) getRootView().findViewById(R.id.touch_layer);
        if (tile != null && layer != null) {
            layer.show(tile);
        }
    }

    @Override
    void onSwipeDown() {
        SearchPage page = (SearchPage) getRootView().findViewById(R.id.search_page);
        if (page != null) {
            page.open();
        }
    }
}
