package com.dranelio.iphonelaunche.applethemer.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

/**
 * Shows and ends the set-home guide: a GuidingLayer in a window of its own over the activity's,
 * pointing first at this app's row of the system chooser, then at the chooser's "Always" button.
 */
public class WidgetHelper {
    public static String stepOneName;
    public static String stepTwoName;
    private static GuidingLayer guide;
    private static WindowManager windowManager;

    public static void showGuide(Activity activity) {
        // Any earlier guide is removed first, so at most one guide window exists.
        finishGuide();
        stepOneName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // The system's own "Always" label is looked up by name. It gives 0 where the system lacks
        // it, and then the app's string is used.
        int always = Resources.getSystem().getIdentifier("activity_resolver_use_always", "string", "android");
        stepTwoName = always != 0 ? Resources.getSystem().getString(always) : activity.getString(R.string.home_always);

        guide = new GuidingLayer(activity);
        int width = ScreenMetrics.getScreenWidth();
        int height = ScreenMetrics.getScreenHeight();
        int row = ScreenMetrics.getIconAreaHeight();
        // Both step rectangles are set before the window is added. Step two starts at mid-width
        // one row from the bottom; step one spans the full width three rows up.
        guide.setStepTwo(width / 2, height - row, width / 2, row);
        guide.showStepOne(0, height - row * 3, width, row);

        // The window takes neither touches nor focus, so taps reach the chooser beneath it.
        // Translucent lets only the guide's drawing cover it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The same window manager is kept so finishGuide removes the view from it.
        windowManager = activity.getWindowManager();
        windowManager.addView(guide, params);
    }

    /**
     * Removes the guide, if one is showing.
     */
    public static void finishGuide() {
        // With no guide showing this does nothing, so it may be called any number of times.
        if (guide != null) {
            guide.hideSteps();
            windowManager.removeView(guide);
            guide = null;
            windowManager = null;
        }
    }

    /**
     * A screen of this app is back in front, so the chooser the guide pointed at has closed: the
     * guide goes too.
     */
    public static void refresh() {
        finishGuide();
    }
}
