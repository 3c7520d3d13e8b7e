package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

/**
 * One tile of the home screen.
 */
public class BaseItem {
    public LauncherItem item;
    protected Context appContext;
    /**
     * Must be set before any click, draw or refresh; the constructor leaves it null.
     */
    protected Workspace host;
    protected Bitmap icon;
    protected int maskWidth;
    protected int maskHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected int enterAnim;
    protected int exitAnim;
    /** Where the icon was last drawn. */
    protected Rect bounds = new Rect();
    /** The count shown on the tile's badge; none when 0. */
    protected int badgeCount;
    /** The tile's cell: inside its page for a page tile, inside the workspace for a dock tile. */
    final Rect cell = new Rect();

    public BaseItem(Context context, LauncherItem item) {
        this.appContext = context;
        this.item = item;
        // Shares the item's bitmap; setIcon later changes only this tile, not item.icon.
        this.icon = item.icon;
    }

    /**
     * Starts the app's activity.
     */
    public void onItemClick(int x, int y) {
        // Taps do nothing while the host reports busy.
        if (host.isBusy()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // startActivity throws if this activity no longer exists, and nothing here catches it.
        intent.setClassName(item.packageName, item.activityName);
        // NEW_TASK is needed whenever appContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        host.release(this);
    }

    /**
     * Draws the icon at the chosen size at the top of rect, the label under it and the badge.
     */
    public void drawItem(Canvas canvas, Rect rect, boolean selected) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // bounds is refilled on every draw; the badge and subclasses read it afterwards.
        iconRect(rect, bounds);
        if (icon != null) {
            canvas.drawBitmap(icon, null, bounds, paint);
        }
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(labelSize());
        textPaint.setColor(host.labelColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (item.title != null) {
            CharSequence label = TextUtils.ellipsize(item.title, textPaint, rect.width(), TextUtils.TruncateAt.END);
            // ascent is negative, so subtracting it places the label's top labelGap below the
            // icon.
            canvas.drawText(label, 0, label.length(), rect.centerX(), bounds.bottom - textPaint.ascent() + labelGap(),
                    textPaint);
        }
        if (badgeCount > 0) {
            // The radius is a sixth of the icon: a 180 px icon gives 30 px, centred 15 px inside
            // the top-right corner.
            int radius = bounds.width() / 6;
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.right - radius / 2, bounds.top + radius / 2, radius, paint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(radius * 1.2f);
            canvas.drawText(String.valueOf(badgeCount), bounds.right - radius / 2,
                    bounds.top + radius / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    public LauncherItem getItemInfo() {
        return item;
    }

    public void onLaunched() {
    }

    public void setTitle(String title) {
        item.title = title;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public void setBadge(int count) {
        badgeCount = count;
        refresh();
    }

    public void refresh() {
        host.postInvalidate();
    }

    /**
     * The icon's rectangle on the screen.
     */
    public Rect getIconRect() {
        return iconRect(getDrawRect(), new Rect());
    }

    /**
     * The tile's rectangle on the screen, where the touch layer over the window draws it.
     */
    public Rect getDrawRect() {
        Rect rect = new Rect(cell);
        int left = host.getLeft();
        if (item.page != AppRepository.DOCK_PAGE) {
            // Page tiles move with the scroll. Page 2 of a 1080 px host scrolled to 1080 sits 2160
            // - 1080 = 1080 px right of the host's left.
            left += item.page * host.getWidth() - host.getScrollX();
        }
        rect.offset(left, host.getTop());
        return rect;
    }

    private int iconSize() {
        return host.iconSize;
    }

    private int labelSize() {
        return host.labelSize;
    }

    private int labelGap() {
        return labelSize() / 4;
    }

    /**
     * The icon sits centred in the tile, above its label, and is no wider than the tile.
     */
    private Rect iconRect(Rect rect, Rect out) {
        // Never wider than the tile.
        int size = Math.min(iconSize(), rect.width());
        // Icon, gap and label (counted as 5/4 of its size) are centred as one block. A tile too
        // short for them pins the icon to the top.
        int top = rect.top + Math.max(0, (rect.height() - size - labelGap() - labelSize() * 5 / 4) / 2);
        out.set(rect.centerX() - size / 2, top, rect.centerX() - size / 2 + size, top + size);
        return out;
    }
}
