/*
 * Tests the settings screen with Robolectric: the update check against the stub backend, the home
 * and notification-access boxes, the app's own chooser of home apps, and the rows that open pages.
 * tap clicks a view, idles the main looper and returns the next intent the application started, so
 * each tap is checked against the launch it caused. toastAfterCheck waits for a new toast rather
 * than reading one shown earlier.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.service.NotificationListenService;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The system chooser activity, which a test must register so that intents for it resolve.
     */
    static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ResolverActivity");

    static Intent tap(Activity activity, int id) {
        return tap(activity.findViewById(id));
    }

    static Intent tap(View view) {
        view.performClick();
        TestSupport.idle();
        // Read from the application's shadow, so starts from any activity or dialog in the test
        // are seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Object icon(ListView list, int position) {
        return ((ImageView) list.getChildAt(position).findViewById(R.id.resolver_icon)).getDrawable();
    }

    static String toastAfterCheck(SettingActivity settings) {
        // The count taken before the click lets the wait ignore toasts already shown.
        int before = ShadowToast.shownToastCount();
        settings.findViewById(R.id.check_update).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkUpdateOffersANewerVersionElseSaysThisIsTheLatest() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The app is 1.0 and the backend has 1.1: a dialog offers it, its button opens the page.
            settings.findViewById(R.id.check_update).performClick();
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Version 1.1 is available.", shadowOf(dialog).getMessage().toString());
            assertEquals("https://play.google.com/store/apps/details?id=com.dranelio.iphonelaunche.applethemer",
                    tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE)).getDataString());

            // At 1.10 (above 1.1, number by number) this one is the latest.
            shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.10";
            assertEquals("You have the latest version.", toastAfterCheck(settings));
            // With the backend down, the check fails and says so in a toast.
            backend.stop();
            assertEquals("Could not check for updates", toastAfterCheck(settings));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void homeAndNotificationBoxesOpenTheirSettingsAndResolverStartsThePickedHome() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The chooser must exist with a MAIN/DEFAULT filter for the home-picker intent to resolve
        // to it.
        packageManager.addActivityIfNotPresent(CHOOSER);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(CHOOSER, main);
        // Another home app is the default one.
        ComponentName otherHome = TestSupport.installApp("com.example.home", "com.example.home.Home", "Other home");
        IntentFilter home = new IntentFilter(main);
        home.addCategory(Intent.CATEGORY_HOME);
        packageManager.addIntentFilterForActivity(otherHome, home);
        // Makes the other home app the preferred activity for the home filter.
        RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, otherHome);

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // With another home app as the default, the set-home row is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_home_frame).getVisibility());
        Intent chooser = tap(settings, R.id.set_home_checkbox);
        assertEquals(CHOOSER, chooser.getComponent());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        CheckBox notification = (CheckBox) settings.findViewById(R.id.set_notification_checkbox);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, tap(notification).getAction());
        // Back with access given: the box shows it, and opens nothing by itself.
        Settings.Secure.putString(settings.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(settings, NotificationListenService.class).flattenToString());
        // On resume the box reflects the listener list, so it shows as checked without a click and
        // nothing is started.
        controller.pause().resume();
        assertTrue(notification.isChecked());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The app's own chooser lists the home apps with their icons and starts the picked one.
        ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class).setup().get();
        ListView list = (ListView) resolver.findViewById(R.id.resolver_list);
        // Rows and icons fill in after setup, so the wait covers both rows and both icons.
        TestSupport.waitFor(() -> list.getChildCount() == 2 && icon(list, 0) != null && icon(list, 1) != null);
        // findRow picks the row by its label text.
        assertEquals(otherHome, tap(DisplaySettingsTest.findRow(list, R.id.resolver_label, "Other home")).getComponent());
        // Picking a home app also finishes the chooser.
        assertTrue(resolver.isFinishing());
    }

    @Test
    public void rowsOpenTheirPagesAndTheVersionIsShown() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.current_version)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, tap(settings, R.id.rate_us).getAction());
        // rows and pages are parallel arrays: each row id must open the page at the same index.
        int[] rows = {R.id.goto_forum, R.id.facebook_icon, R.id.twitter_icon, R.id.google_plus_icon};
        String[] pages = {"http://127.0.0.1:8765/forum", "https://www.facebook.com/", "https://twitter.com/", "https://plus.google.com/"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(pages[i], tap(settings, rows[i]).getDataString());
        }
        assertEquals(SettingWeatherActivity.class.getName(), tap(settings, R.id.weather_loaction).getComponent().getClassName());
    }
}
