package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.CityDbUpdater;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.widget.GuidingLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.BackendServer;

import java.time.Duration;

/** What a first start brings: the set-home dialog and guide, the touch guide, the background steps. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ResolverActivity");

    static GuidingLayer guide(Launcher launcher) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(launcher.getWindowManager())).getViews()) {
            if (view instanceof GuidingLayer) {
                return (GuidingLayer) view;
            }
        }
        return null;
    }

    static String step(GuidingLayer guide, int index) {
        return ((TextView) guide.getChildAt(index).findViewById(R.id.text)).getText().toString();
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void firstRunOffersTheChooserWithItsGuide() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(CHOOSER);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(CHOOSER, filter);
        Launcher launcher = HomeScreenTest.start().get();
        later(2100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Frames wait for the clock, so the guide's steps stay until it moves on.
        ShadowChoreographer.setPaused(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(CHOOSER, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertTrue(step(guide(launcher), 0).contains(launcher.getString(R.string.app_name)));
        assertTrue(step(guide(launcher), 1).contains("Always"));
        // it draws its dimming around the two steps
        assertFalse(guide(launcher).willNotDraw());
        // Step one fades in, then step two, and then the guide is gone.
        ShadowChoreographer.setPaused(false);
        later(4000);
        assertNull(guide(launcher));

        ShadowAlertDialog.reset();
        HomeScreenTest.start();
        later(2100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void touchGuideShowsOnceAfterABoost() {
        ActivityController<Launcher> controller = HomeScreenTest.start();
        Launcher launcher = controller.get();
        controller.pause().resume();
        TestSupport.idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        PrefUtils.putInt(launcher, "SHOW_GUIDE_TOUCH", 1);
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(GuideTouchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        TestSupport.idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        GuideTouchActivity guide = Robolectric.buildActivity(GuideTouchActivity.class).setup().get();
        guide.findViewById(R.id.guide_touch_frame).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void startupStoresTheCityDatabaseAddressAndTheAdSource() throws Exception {
        BackendServer server = TestSupport.startBackend();
        try {
            Launcher launcher = HomeScreenTest.start().get();
            TestSupport.waitFor(() -> PrefUtils.getString(launcher, CityDbUpdater.cityDbUrlKey, null) != null
                    && PrefUtils.getString(launcher, "AdSource", null) != null);
        } finally {
            server.stop();
        }
    }
}
