package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.service.NotificationListenService;
import com.dranelio.iphonelaunche.applethemer.widget.SearchPage;
import com.dranelio.iphonelaunche.applethemer.widget.Touch3DLayer;
import com.dranelio.iphonelaunche.applethemer.widget.Workspace;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The home screen. Apps load on AppLoadThread; LauncherHandler carries the results and the
 * launcher's other events back to the main thread.
 */
public class Launcher extends Activity {
    public static String RESET_ACTION = "com.dranelio.iphonelaunche.applethemer.RESET";

    String logTag = "Launcher";
    Handler handler = new LauncherHandler(this);
    final Object appLock = new Object();
    ArrayList<LauncherItem> appItems;
    View bootView;
    Workspace workspace;
    Touch3DLayer touchLayer;
    SearchPage searchPage;
    boolean hasLoaded;
    String lastLocation;
    Dialog locationDialog;
    Dialog switchThemeDialog;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private MessageCountObserver smsObserver;
    private Timer locationTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        bootView = findViewById(R.id.boot_view);
        workspace = (Workspace) findViewById(R.id.workspace);
        touchLayer = (Touch3DLayer) findViewById(R.id.touch_layer);
        searchPage = (SearchPage) findViewById(R.id.search_page);
        touchLayer.setWorkspace(workspace);
        new AppLoadThread(this).start();
    }

    /**
     * Runs on the main thread once AppLoadThread has filled appItems.
     */
    final void onAppsLoaded() {
        handler.post(new LauncherInitTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (locationTimer != null) {
            locationTimer.cancel();
        }
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receivers.add(receiver);
    }

    final void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_INSTALL");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        register(new PackageChangeReceiver(this), filter);
    }

    final void registerPhoneReceiver() {
        register(new PhoneCallReceiver(this), new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    final void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationListenService.actionPost);
        filter.addAction(NotificationListenService.actionRemove);
        filter.addAction(NotificationListenService.actionRemoveAll);
        register(new NotificationReceiver(this), filter);
    }

    final void registerResetReceiver() {
        register(new ThemeUpdateReceiver(this), new IntentFilter(RESET_ACTION));
    }

    final void registerSmsObserver() {
        smsObserver = new MessageCountObserver(this, handler);
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/"), true, smsObserver);
    }

    final int getMissedCallCount() {
        return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? and " + CallLog.Calls.NEW + "=?",
                new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
    }

    final int getUnreadSmsCount() {
        return count(Uri.parse("content://sms/inbox"), "read=?", new String[] { "0" });
    }

    final int getUnreadMmsCount() {
        return count(Uri.parse("content://mms/inbox"), "read=?", new String[] { "0" });
    }

    private int count(Uri uri, String selection, String[] args) {
        try {
            Cursor cursor = getContentResolver().query(uri, null, selection, args, null);
            if (cursor == null) {
                return 0;
            }
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    // Whether the system app chooser activity can be resolved
    final boolean isResolverAvailable() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null;
    }

    final void showSetDefaultHomeDialog() {
    }

    final void showLocationDialog(String city) {
    }

    final void checkSwitchTheme() {
    }

    final void showNewThemeNotice() {
    }

    final void prepare() {
    }

    final void startDataThread() {
    }

    final void markReportedToday() {
    }
}
