/*
 * Drives the launcher activity under Robolectric as the home intent starts it, and checks what the
 * user sees on its workspace. start waits for the launcher to load. installApps, uninstall, touch
 * and tapTile change the installed packages or feed raw touch events, and cell and onPageOne read
 * where tiles landed as page and position. The tests cover tile placement across a restart, taps
 * and swipes, package broadcasts, display settings applied on resume, and hidden apps, and
 * Recorder replaces the Canvas to capture label paints and page layer alpha during a draw. Each
 * test ends by closing the launchers it opened.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.HiddenAppManager;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;
import com.dranelio.iphonelaunche.applethemer.widget.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

/** The home screen as the home button starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Builds and starts the launcher from a main intent in the home category, then blocks until
     * its hasLoaded flag is set, so callers read a filled workspace rather than one still loading.
     */
    static ActivityController<Launcher> start() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> controller = TestSupport.launch(home);
        TestSupport.waitFor(() -> controller.get().hasLoaded);
        return controller;
    }

    /** The phone's apps and twelve more, for a second page. */
    static void installApps() {
        TestSupport.installPhoneApps();
        // Each extra app gets a ".Main" activity, which is the component name uninstall removes.
        for (int i = 0; i < 12; i++) {
            TestSupport.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
    }

    /**
     * Undoes an install whose launcher activity is packageName + ".Main": first the activity's
     * intent filter is cleared, then the package itself is removed, so the package manager no
     * longer resolves it as a launchable app.
     */
    static void uninstall(String packageName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(packageName, packageName + ".Main"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
    }

    /**
     * Sends the workspace a gesture from (x0, y0) to (x1, y1) with zero event times: DOWN, then
     * one MOVE at the midpoint only when the points differ, then UP. It then idles the main looper
     * so that anything the gesture posted runs before the caller asserts. A tap is therefore just
     * DOWN and UP at one point, and a swipe from x=710 to x=10 passes through x=360.
     */
    static void touch(Workspace workspace, int x0, int y0, int x1, int y1) {
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (x0 != x1 || y0 != y1) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
        TestSupport.idle();
    }

    /**
     * Taps the centre of the tile's icon rectangle as a DOWN/UP pair with no move between them.
     */
    static void tapTile(Workspace workspace, String packageName) {
        Rect rect = workspace.findItem(packageName).getIconRect();
        touch(workspace, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
    }

    /**
     * Gives a tile's place as "page/position", for example "1/3", or null when the workspace has
     * no tile for that id, so whole layouts can be compared as map values.
     */
    static String cell(Workspace workspace, String packageName) {
        BaseItem tile = workspace.findItem(packageName);
        return tile == null ? null : tile.item.page + "/" + tile.item.position;
    }

    /**
     * Returns the first of app0 to app11, in index order, whose tile is on page 1, or null when
     * none is.
     */
    static String onPageOne(Workspace workspace) {
        for (int i = 0; i < 12; i++) {
            if (workspace.findItem("com.example.app" + i).item.page == 1) {
                return "com.example.app" + i;
            }
        }
        return null;
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void appsAndBuiltInTilesKeepTheirCellsAfterRestart() {
        installApps();
        Workspace workspace = start().get().workspace;
        // Built-in tiles are looked up by their fixed ids through the same findItem as installed
        // packages.
        String[] builtIn = { LauncherItem.SETTINGS_ID, LauncherItem.THEME_ID, LauncherItem.WALLPAPER_ID,
                LauncherItem.WEATHER_ID, LauncherItem.BOOST_ID, LauncherItem.MARKET_PACKAGE };
        HashMap<String, String> cells = new HashMap<String, String>();
        for (String id : builtIn) {
            cells.put(id, cell(workspace, id));
        }
        for (String[] app : TestSupport.PHONE_APPS) {
            cells.put(app[0], cell(workspace, app[0]));
        }
        // Starts at 1 because app0 is uninstalled below, so its cell is not expected back.
        for (int i = 1; i < 12; i++) {
            cells.put("com.example.app" + i, cell(workspace, "com.example.app" + i));
        }
        // A null value would mean some tile was missing on the first start.
        assertFalse(cells.containsValue(null));
        // The launcher's own package gets no tile.
        assertNull(workspace.findItem(RuntimeEnvironment.getApplication().getPackageName()));
        // At least one extra app has spilled onto the second page.
        assertNotNull(onPageOne(workspace));
        assertTrue(workspace.findItem(LauncherItem.SETTINGS_ID) instanceof SettingItem);
        assertTrue(workspace.findItem("com.android.deskclock") instanceof AlarmItem);
        assertTrue(workspace.findItem("com.android.calendar") instanceof CalendarItem);
        assertEquals(AppRepository.DOCK_PAGE, workspace.findItem("com.android.dialer").item.page);
        assertEquals(LauncherItem.TYPE_PHONE, workspace.findItem("com.android.dialer").item.itemType);
        assertEquals(LauncherItem.TYPE_SMS, workspace.findItem("com.android.messaging").item.itemType);
        assertEquals(LauncherItem.TYPE_SHORTCUT, workspace.findItem("com.android.camera2").item.itemType);

        // An app gone while the launcher was off frees its cell; the others come back in theirs.
        uninstall("com.example.app0");
        // A second start reads the saved placement, and each remaining tile must show the same
        // "page/position" string as before.
        Workspace again = start().get().workspace;
        assertNull(again.findItem("com.example.app0"));
        for (String key : cells.keySet()) {
            assertEquals(key, cells.get(key), cell(again, key));
        }
    }

    @Test
    public void tapsStartAppsAndTilesAndSwipesTurnPages() {
        installApps();
        Launcher launcher = start().get();
        Workspace workspace = launcher.workspace;
        tapTile(workspace, "com.android.camera2");
        // getNextStartedActivity pops the oldest unread started intent, so each tap is checked
        // against the launch it caused.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), started.getComponent());
        // App launches must carry the new-task flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        tapTile(workspace, LauncherItem.SETTINGS_ID);
        assertEquals(SettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        int width = workspace.getWidth();
        int y = workspace.getHeight() / 3;
        String second = onPageOne(workspace);
        // Pages sit side by side one workspace width apart, so an icon on page 1 starts at x >=
        // width before any scroll.
        assertTrue(workspace.findItem(second).getIconRect().left >= width);
        // A right-to-left swipe across nearly the whole width, at a third of the height.
        touch(workspace, width - 10, y, 10, y);
        // Lets the page-snap animation run to its end before the scroll position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, workspace.getCurrentPage());
        // Page 1 is scrolled to exactly one width, for example 720 px for a 720 px wide workspace.
        assertEquals(width, workspace.getScrollX());
        tapTile(workspace, second);
        assertEquals(second, shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        // A swipe down opens the search page; Back closes it.
        touch(workspace, width / 2, 10, width / 2, y * 2);
        assertTrue(launcher.searchPage.isOpen());
        launcher.onBackPressed();
        assertFalse(launcher.searchPage.isOpen());
    }

    @Test
    public void installedAppGetsATileAndRemovedAppLosesIt() {
        TestSupport.installPhoneApps();
        Launcher launcher = start().get();
        TestSupport.installApp("org.Quill.Notes", "org.Quill.Notes.Main", "Notes");
        // The launcher learns of the app from the same broadcast the system sends, with the
        // package in the data URI, and idling lets its receiver run.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.Quill.Notes")));
        TestSupport.idle();
        // The tile title comes from the app's label.
        assertEquals("Notes", launcher.workspace.findItem("org.Quill.Notes").item.title);

        uninstall("org.Quill.Notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.Quill.Notes")));
        TestSupport.idle();
        assertNull(launcher.workspace.findItem("org.Quill.Notes"));
    }

    /** Records each label's colour and size, and the alpha of the last page layer. */
    static class Recorder extends Canvas {
        /**
         * Maps each drawn text to {colour, text size rounded to whole pixels}; a text drawn twice
         * keeps the paint of its last draw.
         */
        final HashMap<String, int[]> labels = new HashMap<String, int[]>();
        /**
         * Stays -1 until a layer with alpha is saved, so 255 later proves an opaque layer was
         * drawn.
         */
        int layerAlpha = -1;

        static Recorder of(Workspace workspace) {
            Recorder recorder = new Recorder();
            workspace.draw(recorder);
            return recorder;
        }

        /**
         * Only this drawText overload is captured; text drawn through the other overloads is not
         * recorded.
         */
        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            labels.put(text.subSequence(start, end).toString(), new int[] { paint.getColor(), Math.round(paint.getTextSize()) });
        }

        @Override
        public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
            layerAlpha = alpha;
            // Returns a real save count so the caller's matching restore stays balanced.
            return save();
        }
    }

    @Test
    public void displaySettingsChangeTheHomeScreenOnResume() {
        TestSupport.installPhoneApps();
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        Workspace workspace = launcher.workspace;
        int width = workspace.getWidth();
        // The default layout has four columns, so a tile's draw rect is a quarter of the width,
        // for example 180 px for 720 px.
        assertEquals(width / 4, workspace.findItem(LauncherItem.SETTINGS_ID).getDrawRect().width());
        // At the default icon size the icon keeps the mask width.
        assertEquals(ScreenMetrics.getIconMaskWidth(), workspace.findItem(LauncherItem.SETTINGS_ID).getIconRect().width());
        int[] label = Recorder.of(workspace).labels.get("Camera");
        assertEquals(Color.WHITE, label[0]);
        // Kept to compare against the smaller label size chosen below.
        int labelSize = label[1];

        PrefUtils.putInt(launcher, DisplaySettingsActivity.pageAppColumnKey, 5);
        PrefUtils.putInt(launcher, DisplaySettingsActivity.pageAppRowKey, 6);
        PrefUtils.putInt(launcher, DisplaySettingsActivity.dockAppColumnKey, 5);
        PrefUtils.putInt(launcher, DisplaySettingsActivity.iconSizeKey, ScreenMetrics.styleLarge);
        PrefUtils.putInt(launcher, DisplaySettingsActivity.labelSizeKey, ScreenMetrics.styleSmall);
        PrefUtils.putInt(launcher, DisplaySettingsActivity.textColorKey, 2);
        PrefUtils.putInt(launcher, DisplaySettingsActivity.effectTypeKey, DisplaySettingsActivity.effectFade);
        // The settings are only stored above; they take effect through the pause/resume cycle.
        controller.pause().resume();

        Rect cell = workspace.findItem(LauncherItem.SETTINGS_ID).getDrawRect();
        assertEquals(width / 5, cell.width());
        // Six rows share six sevenths of the height, multiplied before dividing, for example 1400
        // → 1200 → 200 px per row.
        assertEquals(workspace.getHeight() * 6 / 7 / 6, cell.height());
        // The dock has its own column count, here also five.
        assertEquals(width / 5, workspace.findItem("com.android.dialer").getDrawRect().width());
        // Large icons would be wider than a fifth of the screen: the icon is kept to its tile.
        assertEquals(width / 5, workspace.findItem(LauncherItem.SETTINGS_ID).getIconRect().width());
        label = Recorder.of(workspace).labels.get("Camera");
        // The text colour setting is an index into colorValues.
        assertEquals(Color.parseColor(DisplaySettingsActivity.colorValues[2]), label[0]);
        assertTrue(label[1] < labelSize);
        // Half way to the next page, the fade effect draws the page half transparent.
        assertEquals(255, Recorder.of(workspace).layerAlpha);
        workspace.scrollTo(width / 2, 0);
        // Scrolled half a page, the layer alpha is 127, which is half of 255 rounded down.
        assertEquals(127, Recorder.of(workspace).layerAlpha);
    }

    @Test
    public void hiddenAppLeavesAndComesBackWhenHideAppsIsLeft() {
        TestSupport.installPhoneApps();
        ActivityController<Launcher> controller = start();
        LauncherItem camera = null;
        // Keeps the last camera2 entry in the repository's full list, or null if there is none.
        for (LauncherItem app : AppRepository.getInstance().getAllApps()) {
            camera = app.packageName.equals("com.android.camera2") ? app : camera;
        }
        HiddenAppManager.getInstance().setHidden(controller.get(), camera, true);
        // RESET_ACTION makes the launcher reload, and the reload is awaited through hasLoaded
        // before checking that the hidden tile is gone.
        controller.get().sendBroadcast(new Intent(Launcher.RESET_ACTION));
        TestSupport.waitFor(() -> controller.get().hasLoaded);
        assertNull(controller.get().workspace.findItem("com.android.camera2"));

        HiddenAppManager.getInstance().setHidden(controller.get(), camera, false);
        controller.get().sendBroadcast(new Intent(Launcher.RESET_ACTION));
        // The tile coming back is itself the assertion: waitFor keeps polling until the reloaded
        // workspace has it again.
        TestSupport.waitFor(() -> controller.get().hasLoaded && controller.get().workspace.findItem("com.android.camera2") != null);
    }
}
