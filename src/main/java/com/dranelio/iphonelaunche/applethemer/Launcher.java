package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.telephony.TelephonyManager;
import android.view.View;

import com.dranelio.iphonelaunche.applethemer.data.AdRuleManager;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.CityDbUpdater;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.service.NotificationListenService;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.widget.BaseItem;
import com.dranelio.iphonelaunche.applethemer.widget.SearchPage;
import com.dranelio.iphonelaunche.applethemer.widget.Touch3DLayer;
import com.dranelio.iphonelaunche.applethemer.widget.WidgetHelper;
import com.dranelio.iphonelaunche.applethemer.widget.Workspace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * The home screen. Apps load on AppLoadThread; LauncherHandler carries the results and the
 * launcher's other events back to the main thread.
 */
public class Launcher extends Activity {
    /**
     * The broadcast that registerResetReceiver listens for.
     */
    public static String RESET_ACTION = "com.dranelio.iphonelaunche.applethemer.RESET";
    /**
     * Holds the yyyyMMdd day of the last info upload, as written by markReportedToday.
     */
    private static final String reportDayKey = "upload_info_day";

    String logTag = "Launcher";
    Handler handler = new LauncherHandler(this);
    /**
     * appItems is handed to the workspace under this lock.
     */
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
        // The city at start-up. onResume compares against it to catch a city picked on another
        // screen.
        lastLocation = LocationHelper.getInstance().getCityInfo(this).city;
        new AppLoadThread(this).start();
    }

    /**
     * Runs on the main thread once AppLoadThread has filled appItems.
     */
    final void onAppsLoaded() {
        synchronized (appLock) {
            // appItems is filled on AppLoadThread, so it is read under the same lock.
            workspace.setApps(appItems);
        }
        // Posted rather than run directly, so the rest of the start-up comes in a later
        // main-thread pass, after setApps.
        handler.post(new LauncherInitTask(this));
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The display settings, the missed calls and the current city may have changed while the
     * launcher was away; the touch guide is due once a boost has finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        workspace.loadSettings();
        if (hasLoaded) {
            // before the first load, registerPhoneReceiver counts them
            workspace.setPhoneCallCount(getMissedCallCount());
        }
        String city = LocationHelper.getInstance().getCityInfo(this).city;
        // A different city means the user picked one while the launcher was away.
        if (!lastLocation.equals(city)) {
            // a city picked in the city list: its weather, fetched as LocationSwitchListener does
            lastLocation = city;
            TaskScheduler.getInstance().schedule(this, handler, 6);
        }
        // A stored 1 sends message 7 on every resume. Any other value, or no value at all, sends
        // nothing.
        if (PrefUtils.getInt(this, "SHOW_GUIDE_TOUCH", 0) == 1) {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Back closes the search page or the long-press layer; the home screen itself stays.
     */
    @Override
    public void onBackPressed() {
        // The search page is closed first; only one layer closes per press.
        if (searchPage.isOpen()) {
            searchPage.close();
        } else if (touchLayer.getVisibility() == View.VISIBLE) {
            touchLayer.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters every receiver that register added. The list is then emptied so none is
        // unregistered twice.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        // Null when registerSmsObserver never ran.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        WidgetHelper.finishGuide();
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED exists from API 33 on; older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Kept so onDestroy can unregister it.
        receivers.add(receiver);
    }

    final void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI. Without this scheme the filter matches none of
        // them.
        filter.addDataScheme("package");
        register(new PackageChangeReceiver(this), filter);
    }

    final void registerPhoneReceiver() {
        register(new PhoneCallReceiver(this), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Counted once here, because onResume skips the count until the first load is done.
        workspace.setPhoneCallCount(getMissedCallCount());
    }

    final void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationListenService.actionPost);
        filter.addAction(NotificationListenService.actionRemove);
        filter.addAction(NotificationListenService.actionRemoveAll);
        filter.addAction(NotificationListenService.ACTION_UPDATE);
        register(new NotificationReceiver(this), filter);
    }

    final void registerResetReceiver() {
        register(new ThemeUpdateReceiver(this), new IntentFilter(RESET_ACTION));
    }

    final void registerSmsObserver() {
        smsObserver = new MessageCountObserver(this, handler);
        // true: changes under any descendant URI also notify, so both SMS and MMS changes arrive.
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/"), true, smsObserver);
        // Run once by hand, so the counts show before any message changes.
        smsObserver.onChange(false);
    }

    private static String today() {
        // Locale.US keeps ASCII digits in any device locale: eight digits, year first.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    final int getMissedCallCount() {
        // Missed calls the user has not seen yet: type MISSED with NEW set to 1.
        return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? and " + CallLog.Calls.NEW + "=?",
                new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
    }

    final int getUnreadSmsCount() {
        // Unread means read = 0 in the inbox.
        return count(Uri.parse("content://sms/inbox"), "read=?", new String[] { "0" });
    }

    final int getUnreadMmsCount() {
        return count(Uri.parse("content://mms/inbox"), "read=?", new String[] { "0" });
    }

    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = getContentResolver().query(uri, null, selection, args, null);
        // A null cursor (provider unavailable) counts as 0.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Whether the system app chooser activity can be resolved
    final boolean isResolverAvailable() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null;
    }

    /**
     * Offers to make this app the home screen: the system chooser opens with the guide over it.
     */
    final void showSetDefaultHomeDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.set_home_title)
                .setMessage(getString(R.string.set_home_message, getString(R.string.app_name)))
                .setPositiveButton(R.string.set_home_ok, new SetHomeClickListener(this))
                .setNegativeButton(R.string.set_home_later, null).create().show();
    }

    final void showLocationDialog(String city) {
        // While a prompt is set, no further city is offered.
        if (locationDialog != null) {
            return;
        }
        locationDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.switch_city_message, city))
                .setPositiveButton(android.R.string.ok, new LocationSwitchListener(this, city))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        locationDialog.setOnDismissListener(new PopupDismissListener(this));
        locationDialog.show();
    }

    /**
     * After a theme was applied the launcher comes back rebuilt with it: the switch shows under a
     * short dialog, which DismissDialogTask closes.
     */
    final void checkSwitchTheme() {
        // The null check stops a second resume from stacking another dialog while the first one is
        // up.
        if (switchThemeDialog == null && PrefUtils.getBoolean(this, CacheStore.SWITCH_PENDING_KEY, false)) {
            switchThemeDialog = ProgressDialog.show(this, null, getString(R.string.theme_applying), true);
            // Closes after 1500 ms.
            handler.postDelayed(new DismissDialogTask(this), 1500);
        }
    }

    /**
     * Marks the theme tile; ThemeItem.onLaunched clears it.
     */
    final void showNewThemeNotice() {
        BaseItem item = workspace.findItem(LauncherItem.THEME_ID);
        // Null when the theme tile is not on the workspace, and then nothing is marked.
        if (item != null) {
            item.setBadge(1);
        }
    }

    /**
     * The fetches the launcher's screens rely on, and the location timer (now and every 30
     * minutes).
     */
    final void prepare() {
        AdRuleManager.getInstance().fetchAdRules(this);
        AdRuleManager.getInstance().fetchFeedback(false);
        CityDbUpdater.getInstance().startDownload(this);
        // Timer(true) runs its thread as a daemon. onDestroy cancels it.
        locationTimer = new Timer(true);
        // No first delay, then every 30 * 60 * 1000 = 1,800,000 ms.
        locationTimer.schedule(new LocationRefreshTask(this), 0, 30 * 60 * 1000L);
    }

    /**
     * The new-theme check and the reports; the info upload at most once a day.
     */
    final void startDataThread() {
        new NewThemeCheckThread(this).start();
        // An empty default never equals an eight-digit day, so the first run uploads.
        if (!today().equals(PrefUtils.getString(this, reportDayKey, ""))) {
            new UploadInfoThread(this).start();
        }
        new StatisticsThread(this).start();
    }

    final void markReportedToday() {
        // Until this runs, each call to startDataThread starts the upload again.
        PrefUtils.putString(this, reportDayKey, today());
    }
}
