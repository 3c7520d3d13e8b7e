package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

/**
 * One tile of the home screen.
 */
public class BaseItem {
    public LauncherItem item;
    protected Context appContext;
    protected Workspace host;
    protected Bitmap icon;
    protected int maskWidth;
    protected int maskHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected int enterAnim;
    protected int exitAnim;
    protected Rect bounds = new Rect();

    public BaseItem(Context context, LauncherItem item) {
        this.appContext = context;
        this.item = item;
        this.icon = item.icon;
    }

    public void onItemClick(int x, int y) {
    }

    public void drawItem(Canvas canvas, Rect rect, boolean selected) {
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

    public void refresh() {
    }

    public Rect getIconRect() {
        return bounds;
    }

    public Rect getDrawRect() {
        return bounds;
    }
}
