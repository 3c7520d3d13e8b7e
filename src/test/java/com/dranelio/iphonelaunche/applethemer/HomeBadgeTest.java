package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.dranelio.iphonelaunche.applethemer.data.StatCounter;
import com.dranelio.iphonelaunche.applethemer.service.NotificationListenService;
import com.dranelio.iphonelaunche.applethemer.widget.BaseItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;

/** Badges for unread messages, missed calls and each package's notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeBadgeTest {
    final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** The phone's SMS, MMS and call-log providers: a table per authority and path. */
    class PhoneProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getAuthority() + "_" + String.join("_", uri.getPathSegments()), projection, selection, args, null, null, order);
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Before
    public void setUp() {
        db.execSQL("create table sms_inbox (read integer)");
        db.execSQL("create table mms_inbox (read integer)");
        db.execSQL("create table call_log_calls (type integer, new integer)");
        for (String authority : new String[] { "sms", "mms", "call_log" }) {
            ShadowContentResolver.registerProviderInternal(authority, new PhoneProvider());
        }
        TestSupport.installPhoneApps();
        StatCounter.getInstance().clearAll();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void unreadMessagesAndMissedCallsMarkTheirTiles() {
        db.execSQL("insert into sms_inbox values (0), (0), (1)");
        db.execSQL("insert into call_log_calls values (3, 1), (1, 1), (3, 0)");
        ActivityController<Launcher> home = HomeScreenTest.start();
        Launcher launcher = home.get();
        BaseItem sms = launcher.workspace.findItem("com.android.messaging");
        BaseItem dialer = launcher.workspace.findItem("com.android.dialer");
        assertEquals(2, TestSupport.badge(sms));
        assertEquals(1, TestSupport.badge(dialer));

        db.execSQL("insert into mms_inbox values (0)");
        launcher.getContentResolver().notifyChange(Uri.parse("content://mms-sms/conversations/"), null);
        settle();
        assertEquals(3, TestSupport.badge(sms));
        db.execSQL("insert into call_log_calls values (3, 1)");
        launcher.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        settle();
        assertEquals(2, TestSupport.badge(dialer));
        // the calls seen in the phone app: home comes back without the badge
        home.pause();
        db.execSQL("update call_log_calls set new = 0");
        home.resume();
        assertEquals(0, TestSupport.badge(dialer));
    }

    static StatusBarNotification camera(int id) {
        return new StatusBarNotification("com.android.camera2", "com.android.camera2", id, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0);
    }

    @Test
    public void notificationsCountOnTheirPackagesTile() {
        Launcher launcher = HomeScreenTest.start().get();
        BaseItem tile = launcher.workspace.findItem("com.android.camera2");
        NotificationListenService service = Robolectric.setupService(NotificationListenService.class);
        service.onNotificationPosted(camera(1));
        service.onNotificationPosted(camera(2));
        settle();
        assertEquals(2, TestSupport.badge(tile));
        assertEquals(0, TestSupport.badge(launcher.workspace.findItem("com.android.calendar")));
        service.onNotificationRemoved(camera(1));
        settle();
        assertEquals(1, TestSupport.badge(tile));
        service.onListenerDisconnected();
        settle();
        assertEquals(0, TestSupport.badge(tile));
        service.onNotificationPosted(camera(3));
        settle();
        assertEquals(1, TestSupport.badge(tile));
        // Access turned off in the settings clears the counts too.
        launcher.sendBroadcast(new Intent(NotificationListenService.ACTION_UPDATE));
        settle();
        assertEquals(0, TestSupport.badge(tile));

        assertFalse(NotificationListenService.isEnabled(launcher));
        Settings.Secure.putString(launcher.getContentResolver(), "enabled_notification_listeners",
                "a.b/.C:" + new ComponentName(launcher, NotificationListenService.class).flattenToShortString());
        assertTrue(NotificationListenService.isEnabled(launcher));
    }
}
