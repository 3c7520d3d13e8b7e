/*
 * Runs the launcher's settings screen: bindViews wires each row and social icon to onClick, which
 * routes by view id to other activities, the store page, an update check or web pages. On every
 * resume it re-reads whether this app is the default home app and whether its notification
 * listener is enabled, and sets two checkboxes to match. The homeSynced and notificationSynced
 * flags are shared with the checkbox listeners so they can ignore changes made by code. Badges for
 * new replies and new display features are also recomputed on each resume.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.AdRuleManager;
import com.dranelio.iphonelaunche.applethemer.data.ShareUtils;
import com.dranelio.iphonelaunche.applethemer.data.StatCounter;
import com.dranelio.iphonelaunche.applethemer.service.NotificationListenService;
import com.dranelio.iphonelaunche.applethemer.utils.ActivityTracker;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.DeviceInfo;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;
import com.dranelio.iphonelaunche.applethemer.utils.UpdateCallback;
import com.dranelio.iphonelaunche.applethemer.widget.WidgetHelper;

public class SettingActivity extends Activity implements View.OnClickListener {
    public static String textColorKey = "text_color";
    public static String iconSizeKey = "icon_size";
    public static String labelSizeKey = "label_size";
    public static int colorWhite = 0;
    public static int colorBlack = 1;
    ImageView newReplyBadge;
    /**
     * Parallel to textSizeLabels: index 0, 1 and 2 must stay small, normal and large, because
     * onCreate fills the labels by those indices.
     */
    int[] textSizeValues = {ScreenMetrics.styleSmall, ScreenMetrics.styleNormal,
            ScreenMetrics.styleLarge};
    String[] textSizeLabels = new String[textSizeValues.length];
    /**
     * Parallel to textColorLabels, so index 0 pairs colorWhite with the white label and index 1
     * colorBlack with the black one.
     */
    int[] textColorValues = {colorWhite, colorBlack};
    String[] textColorLabels = new String[2];
    int textSizeIndex;
    boolean homeSynced;
    boolean notificationSynced;
    /**
     * Holds the listener access state from the previous refresh; it starts false, so the first
     * refresh never treats disabled access as a change.
     */
    boolean notificationEnabled;
    Handler handler = new Handler();
    CheckBox homeCheckBox;
    CheckBox notificationCheckBox;
    /**
     * These listeners receive this activity, so they can read the sync flags and fields above.
     */
    CompoundButton.OnCheckedChangeListener homeCheckListener = new HomeCheckListener(this);
    CompoundButton.OnCheckedChangeListener notificationCheckListener = new NotificationCheckListener(this);
    UpdateCallback updateListener = new UpdateCallbackImpl(this);
    ResultListener resultListener = new ResultListenerImpl(this);
    private LinearLayout rateUsView;
    private ImageView newFeatureBadge;

    /**
     * Uses findViewById, so it must run after setContentView in onCreate.
     */
    private void bindViews() {
        findViewById(R.id.hide_app).setOnClickListener(this);
        findViewById(R.id.display_settings).setOnClickListener(this);
        rateUsView = (LinearLayout) findViewById(R.id.rate_us);
        rateUsView.setOnClickListener(this);
        findViewById(R.id.feedback_us).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.goto_forum).setOnClickListener(this);
        findViewById(R.id.weather_loaction).setOnClickListener(this);
        findViewById(R.id.facebook_icon).setOnClickListener(this);
        findViewById(R.id.twitter_icon).setOnClickListener(this);
        findViewById(R.id.google_plus_icon).setOnClickListener(this);

        homeCheckBox = (CheckBox) findViewById(R.id.set_home_checkbox);
        homeCheckBox.setOnCheckedChangeListener(this.homeCheckListener);
        notificationCheckBox = (CheckBox) this.findViewById(R.id.set_notification_checkbox);
        notificationCheckBox.setOnCheckedChangeListener(this.notificationCheckListener);
        newReplyBadge = (ImageView) findViewById(R.id.new_reply);
        TextView versionText = (TextView) findViewById(R.id.current_version);
        String versionName = PrefUtils.getVersionName(this);
        versionText.setText(versionName);
        newFeatureBadge = (ImageView) findViewById(R.id.new_feature_display);
        // The rate row is made visible only when this preference is true; otherwise it keeps the
        // visibility set in the layout.
        boolean rateSettingEnable = PrefUtils.getBoolean(this, "SHOW_RATE_SETTING", false);
        if (rateSettingEnable) {
            rateUsView.setVisibility(View.VISIBLE);
        }

    }

    @SuppressWarnings("deprecation")
    private void refreshHomeState() {
        // Without a resolvable system chooser there is no way to pick a home app, so the whole row
        // is hidden.
        if (!isResolverAvailable()) {
            this.findViewById(R.id.set_home_frame).setVisibility(View.GONE);
        } else {
            // homeSynced stays false while the checkbox is set from code here and becomes true
            // only afterwards. This lets the checked-change listener tell code updates apart from
            // user taps.
            homeSynced = false;
            String launcherPackage = PrefUtils.getDefaultLauncherPackage(this);
            // When the stored default launcher package equals this app's package, the box is
            // checked and the row hidden, because there is nothing left to set.
            if (this.getPackageName().equals(launcherPackage)) {
                homeCheckBox.setChecked(true);
                findViewById(R.id.set_home_frame).setVisibility(View.GONE);
            } else {
                findViewById(R.id.set_home_frame).setVisibility(View.VISIBLE);
                homeCheckBox.setChecked(false);
            }
            homeSynced = true;
        }

    }

    @SuppressLint("NewApi")
    private void refreshNotificationState() {
        // Notification listener access needs API 18 or later; on older devices the whole
        // notification row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // notificationSynced is cleared around the setChecked calls in the same way as
            // homeSynced.
            notificationSynced = false;
            if (NotificationListenService.isEnabled(this)) {
                notificationEnabled = true;
                notificationCheckBox.setChecked(true);
            } else {
                // Runs only when access was on at the last refresh and is now off. Example:
                // enabled on one resume, then turned off in system settings; the next resume
                // clears StatCounter and sends ACTION_UPDATE, and later resumes skip this because
                // notificationEnabled is now false.
                if (notificationEnabled) {
                    StatCounter.getInstance().clearAll();
                    Intent intent = new Intent(NotificationListenService.ACTION_UPDATE);
                    this.sendBroadcast(intent);
                }
                notificationEnabled = false;
                notificationCheckBox.setChecked(false);
            }
            notificationSynced = true;
        } else {
            this.findViewById(R.id.notification_setting).setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    final void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Whether the system app chooser activity can be resolved
    private boolean isResolverAvailable() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("android",
                "com.android.internal.app.ResolverActivity"));
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

    /**
     * Opens the system chooser for the HOME category by naming its component explicitly, the same
     * one isResolverAvailable checks for.
     */
    final void openHomeSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(new ComponentName("android",
                "com.android.internal.app.ResolverActivity"));
        startActivity(intent);

        // Below Lollipop on a ROM that DeviceInfo does not report as custom, the app's own
        // ResolverActivity is started as well, on top of the system chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DeviceInfo.isCustomRom()) {
            Intent dialogIntent = new Intent(this, ResolverActivity.class);
            startActivity(dialogIntent);
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.display_settings) {
            Intent intent = new Intent(this, DisplaySettingsActivity.class);
            startActivity(intent);
        } else if (clickId == R.id.rate_us) {
            Analytics.logEvent("SETTING_RATE");
            // If the store app is installed, its details page for this package is opened and
            // pinned to that store package with setPackage.
            boolean playStoreInstalled = ShareUtils.isPackageInstalled(this, AppConstants.playStorePackage);

            if (playStoreInstalled) {
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(AppConstants.playStorePackage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Uri uri = Uri.parse(" ");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (clickId == R.id.feedback_us) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);
        } else if (clickId == R.id.check_update) {
            Analytics.logEvent("SETTING_CHECK_UPDATE");
            // The check is handed to ActivityTracker, and updateListener receives the outcome.
            ActivityTracker.getInstance().checkUpdate(this, updateListener);
        } else if (clickId == R.id.hide_app) {
            Intent intent = new Intent(this, HideAppActivity.class);
            startActivity(intent);
        } else if (clickId == R.id.weather_loaction) {
            Intent intent = new Intent(this, SettingWeatherActivity.class);
            startActivity(intent);
        } else if (clickId == R.id.goto_forum) {
            Uri uri = Uri.parse(AppConstants.getForumUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Analytics.logEvent("SETTING_CLUB");
            startActivity(intent);
        } else if (clickId == R.id.facebook_icon) {
            Uri uri = Uri.parse(AppConstants.getFacebookUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (clickId == R.id.twitter_icon) {
            Uri uri = Uri.parse(AppConstants.getTwitterUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (clickId == R.id.google_plus_icon) {
            Uri uri = Uri.parse(AppConstants.getGooglePlusUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * requestWindowFeature has to come before setContentView; the label arrays are then filled
     * from string resources in the same index order as their value arrays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_seting_layout);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.ad_layout);
        Log.d("Activity", this.getClass().getName().toString());
        textColorLabels[0] = getString(R.string.setting_text_color_white);
        textColorLabels[1] = getString(R.string.setting_text_color_black);
        textSizeLabels[0] = getString(R.string.setting_size_small);
        textSizeLabels[1] = getString(R.string.setting_size_middle);
        textSizeLabels[2] = getString(R.string.setting_size_big);
        this.bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenStateHelper.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenStateHelper.onResume(this);
        // Home and notification states are read again on every resume, because the user can change
        // the default launcher or listener access in system settings while this screen is in the
        // background.
        WidgetHelper.refresh();
        refreshHomeState();
        refreshNotificationState();
        // Reads a static flag held by AdRuleManager, so the badge reflects whatever was set there
        // before this resume.
        if (AdRuleManager.hasNewReply) {
            newReplyBadge.setVisibility(View.VISIBLE);
        } else {
            newReplyBadge.setVisibility(View.GONE);
        }
        // Both keys default to true, so the badge shows until both preferences are stored as
        // false. Example: display false and effect unset gives false or true, which is true, so
        // the badge stays visible.
        boolean isShowDisplayNewFeature = PrefUtils.getBoolean(this, DisplaySettingsActivity.textColorNewFeatureKey, true);
        boolean isShowEffectNewFeature = PrefUtils.getBoolean(this, DisplaySettingsActivity.effectNewFeatureKey, true);
        if (isShowDisplayNewFeature || isShowEffectNewFeature) {
            newFeatureBadge.setVisibility(View.VISIBLE);
        } else {
            newFeatureBadge.setVisibility(View.GONE);
        }
    }


}
