/*
 * Draws the normal tile, then today's day of the month over its icon.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

import java.util.Calendar;

/**
 * The calendar app's tile: today's day of the month on its icon.
 */
public class CalendarItem extends BaseItem {
    public CalendarItem(Context context, LauncherItem item) {
        super(context, item);
    }

    @Override
    public void drawItem(Canvas canvas, Rect rect, boolean selected) {
        // This runs first so the icon lies under the number and bounds holds the icon's rectangle.
        super.drawItem(canvas, rect, selected);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is half the icon's height.
        paint.setTextSize(bounds.height() / 2f);
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // ascent is negative, so subtracting half of ascent plus descent centres the digits:
        // ascent -40 with descent 10 puts the baseline 15 pixels below centre.
        canvas.drawText(day, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
