/*
 * Draws the weather tile by painting the base tile first. Once the scheduler holds forecasts, it
 * adds the first forecast's condition icon and temperature over it. The condition bitmap is kept
 * together with its resource id and is loaded again only when that id changes.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.data.WeatherInfo;

import java.util.ArrayList;

/**
 * The weather tile: today's condition icon and the temperature now, in the chosen unit, over the
 * tile's icon. Nothing more is drawn until the weather has been fetched.
 */
public class WeatherItem extends BaseItem {
    private Bitmap conditionIcon;
    /**
     * The resource id that conditionIcon was loaded from; a forecast with any other id causes a
     * reload.
     */
    private int conditionRes;

    public WeatherItem(Context context, LauncherItem item) {
        super(context, item);
    }

    @Override
    public void onItemClick(int x, int y) {
        // After opening the item, the tile tells its host to clear the pressed state.
        LauncherItem.onItemClick(appContext, item);
        host.release(this);
    }

    @Override
    public void drawItem(Canvas canvas, Rect rect, boolean selected) {
        super.drawItem(canvas, rect, selected);
        ArrayList<WeatherInfo> forecasts = TaskScheduler.getInstance().getWeatherForecasts();
        // With no forecasts yet, only the base tile shows.
        if (forecasts == null) {
            return;
        }
        // The first forecast is taken as today's.
        WeatherInfo today = forecasts.get(0);
        if (conditionRes != today.iconRes) {
            conditionIcon = CacheStore.getInstance().loadDrawable(today.iconRes);
            conditionRes = today.iconRes;
        }
        // Over the icon just drawn: the condition in its top two thirds, the temperature below.
        int size = bounds.height() * 2 / 3;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // For a tile 120 px high, size is 80, so the condition icon is 80 by 80, centred across
        // the tile and flush with its top. The temperature text below it is 30 px.
        Rect target = new Rect(bounds.centerX() - size / 2, bounds.top, bounds.centerX() + size / 2, bounds.top + size);
        canvas.drawBitmap(conditionIcon, new Rect(0, 0, conditionIcon.getWidth(), conditionIcon.getHeight()), target, paint);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 0, 1, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bounds.height() / 4);
        // The baseline is raised by the font's descent so that descenders stay inside the tile's
        // bounds.
        canvas.drawText(Touch3DLayer.formatTemperature(appContext, today.temperature), bounds.centerX(),
                bounds.bottom - paint.descent(), paint);
    }
}
