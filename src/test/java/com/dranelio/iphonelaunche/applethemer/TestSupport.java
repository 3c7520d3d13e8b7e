package com.dranelio.iphonelaunche.applethemer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import com.dranelio.iphonelaunche.applethemer.widget.BaseItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import backend.BackendServer;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in on the port that server_url names, and a wait that
 * lets background threads finish while the main looper runs.
 */
public final class TestSupport {
    /**
     * This must match the port in server_url. Both startBackend and the down backend bind it.
     */
    public static final int BACKEND_PORT = 8765;

    private TestSupport() {
    }

    /** The launchable apps of a phone: package, activity, label, and the action each also serves. */
    public static final String[][] PHONE_APPS = {
            { "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone", Intent.ACTION_DIAL },
            { "com.android.messaging", "com.android.messaging.ui.ConversationListActivity", "Messages", Intent.ACTION_SENDTO },
            { "com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts", null },
            { "com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar", null },
            { "com.android.deskclock", "com.android.deskclock.DeskClock", "Clock", "android.intent.action.SET_ALARM" },
            { "com.android.camera2", "com.android.camera.CameraLauncher", "Camera", null },
    };

    /**
     * Every app is launchable. An app with a fourth entry also answers that action under
     * CATEGORY_DEFAULT, which implicit intents passed to startActivity must match.
     */
    public static void installPhoneApps() {
        for (String[] app : PHONE_APPS) {
            ComponentName component = installApp(app[0], app[1], app[2]);
            if (app[3] != null) {
                IntentFilter filter = new IntentFilter(app[3]);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                // A SENDTO filter matches only intents that carry a data URI, so the messages app
                // declares the smsto scheme.
                if (Intent.ACTION_SENDTO.equals(app[3])) {
                    filter.addDataScheme("smsto");
                }
                packageManager().addIntentFilterForActivity(component, filter);
            }
        }
    }

    /**
     * Installs an app whose activity the launcher lists (MAIN/LAUNCHER) under the label.
     */
    public static ComponentName installApp(String packageName, String activityName, String label) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.nonLocalizedLabel = label;
        application.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        packageManager().installPackage(info);
        ComponentName component = new ComponentName(packageName, activityName);
        ActivityInfo activity = packageManager().addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = application;
        // Exported, so intents from outside the app's own package can start it.
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager().addIntentFilterForActivity(component, filter);
        return component;
    }

    private static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * These are the launchers started by launch and not yet closed. The list is static, so it
     * outlives a test and is cleared in closeLaunchers.
     */
    private static final ArrayList<ActivityController<Launcher>> launchers = new ArrayList<ActivityController<Launcher>>();

    /** Starts the launcher with the intent (none: a plain start); closeLaunchers ends it. */
    public static ActivityController<Launcher> launch(Intent intent) {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class, intent).setup();
        launchers.add(launcher);
        return launcher;
    }

    /**
     * Run after each test that starts a launcher: once loaded, its launchers are destroyed, which
     * ends their location timers, and the lookups they started finish and report, so that no
     * result reaches a later test.
     */
    public static void closeLaunchers() {
        for (ActivityController<Launcher> launcher : launchers) {
            // Each launcher's load finishes before it is destroyed, so no load is left running
            // after close.
            waitFor(() -> launcher.get().hasLoaded);
            launcher.close();
        }
        launchers.clear();
        // This repeats until a pass finds the main looper idle, because a finishing lookup may
        // post main-thread work, and that work may start another lookup.
        do {
            waitFor(() -> !lookingUpLocation());
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** True while a location lookup runs, or a timer thread runs a task, such as a launcher's lookup. */
    public static boolean lookingUpLocation() {
        // Threads are matched by class name, so the check also catches threads these helpers did
        // not start.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String type = thread.getClass().getSimpleName();
            Thread.State state = thread.getState();
            // && binds tighter than ||. Any LocationThread counts in every state, but a
            // TimerThread (java.util.Timer's thread) counts only while it runs a task, not while
            // it waits for the next one.
            if (type.equals("LocationThread")
                    || type.equals("TimerThread") && state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 20 seconds are wall-clock time. Each pass runs the main looper, so work that
        // background threads posted to it can complete.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the backend stand-in from its own data files, waiting while another process holds the
     * port.
     */
    public static BackendServer startBackend() throws Exception {
        return startBackend(new File("stubs/server/data"));
    }

    /** The same, serving from the data files in the folder. */
    public static BackendServer startBackend(File data) throws Exception {
        // The port is tried every 500 ms for up to 300000 ms (5 minutes), since another process
        // may hold it; after that the BindException is thrown.
        long end = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                return BackendServer.start(BACKEND_PORT, data);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * The count on the tile's badge as the tile draws it: the text on its red circle; 0 when it
     * shows none.
     */
    public static int badge(BaseItem tile) {
        final ArrayList<String> texts = new ArrayList<String>();
        // This canvas records draw calls instead of pixels, in drawing order: each circle as
        // "badge" if its paint is red and "circle" otherwise, and each text as drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                texts.add(paint.getColor() == Color.RED ? "badge" : "circle");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        tile.drawItem(canvas, new Rect(0, 0, 96, 96), false);
        // The count is the text drawn just after the last red circle; calls [circle, badge, "3"]
        // give 3. A red circle followed by no number throws.
        int circle = texts.lastIndexOf("badge");
        return circle < 0 ? 0 : Integer.parseInt(texts.get(circle + 1));
    }
}
