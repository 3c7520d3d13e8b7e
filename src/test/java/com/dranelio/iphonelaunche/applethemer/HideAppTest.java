package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dranelio.iphonelaunche.applethemer.data.HiddenAppManager;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HideAppTest {

    static ListView list(HideAppActivity screen) {
        TestSupport.idle();
        return (ListView) screen.findViewById(R.id.list);
    }

    static CheckBox check(HideAppActivity screen, String title) {
        return (CheckBox) DisplaySettingsTest.findRow(list(screen), R.id.hide_app_title, title).findViewById(R.id.hide_app_check);
    }

    @Test
    public void checksHideAndShowAppsAndAnEmptyHiddenListSaysSo() {
        TestSupport.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        TestSupport.installApp("com.example.maps", "com.example.maps.Map", "Maps");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.hide_app).performClick();
        ActivityController<HideAppActivity> controller = Robolectric.buildActivity(HideAppActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        HideAppActivity screen = controller.get();
        LauncherItem mail = new LauncherItem();
        mail.packageName = "com.example.mail";
        mail.activityName = "com.example.mail.Inbox";

        // "All" lists every app, none hidden yet; a check hides Mail.
        assertEquals(2, list(screen).getChildCount());
        assertFalse(check(screen, "Maps").isChecked());
        check(screen, "Mail").performClick();
        assertTrue(HiddenAppManager.getInstance().isHidden(screen, mail));

        // "Hidden" lists Mail alone; unchecking shows it again and the empty list says so.
        screen.findViewById(R.id.selector_hidden).performClick();
        assertEquals(1, list(screen).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_text).getVisibility());
        check(screen, "Mail").performClick();
        assertFalse(HiddenAppManager.getInstance().isHidden(screen, mail));
        assertEquals(0, list(screen).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_text).getVisibility());

        // Leaving after a change tells the home screen to rebuild.
        controller.pause();
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Launcher.RESET_ACTION, last.getAction());
    }
}
