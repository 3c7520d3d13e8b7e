/*
 * Lets the user choose which apps are hidden from the launcher. Two tabs switch between all apps
 * from AppRepository and only the apps that HiddenAppManager reports as hidden. Each switch
 * refills the shared apps list and posts refreshWhat to HideAppHandler so the list redraws.
 * HideAppCheckListener handles check changes. onResume clears appsChanged, and onPause broadcasts
 * Launcher.RESET_ACTION only if appsChanged was set after that.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.HiddenAppManager;

import java.util.ArrayList;

public class HideAppActivity extends Activity implements android.view.View.OnClickListener {

    private final String tag = HideAppActivity.class.getSimpleName();
    private ListView appList;
    HideAppAdapter appAdapter;
    private Button allButton;
    private Button hiddenButton;
    TextView emptyText;
    boolean selectionUpdated = true;
    LayoutInflater inflater;
    /**
     * Backing list for the adapter. Both loaders replace its contents in place, so the adapter
     * keeps the same list object.
     */
    ArrayList apps = new ArrayList();
    ArrayList selectedApps = new ArrayList();
    boolean hiddenMode;
    boolean appsChanged;
    /**
     * Message code posted after each list reload to ask the handler to redraw.
     */
    final int refreshWhat = 1;

    private void initViews() {
        inflater = LayoutInflater.from(this);
        appList = (ListView) findViewById(R.id.list);
        appAdapter = new HideAppAdapter(this);
        appList.setAdapter(appAdapter);
        appList.setDividerHeight(1);
        emptyText = (TextView) findViewById(R.id.empty_text);
        allButton = (Button) findViewById(R.id.selector_all);
        allButton.setOnClickListener(this);
        hiddenButton = (Button) findViewById(R.id.selector_hidden);
        hiddenButton.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // The screen opens in all-apps mode because hiddenMode starts out false.
        loadVisibleApps();
    }

    private void showAll() {
        hiddenMode = false;
        emptyText.setVisibility(View.GONE);
        loadVisibleApps();
        updateSelectorState();
    }

    private void showHiddenOnly() {
        hiddenMode = true;
        loadHiddenApps();
        updateSelectorState();
    }

    /**
     * Selects exactly one tab to match hiddenMode. selectionUpdated is false only while the two
     * buttons are being changed.
     */
    private void updateSelectorState() {
        selectionUpdated = false;
        if (hiddenMode) {
            allButton.setSelected(false);
            hiddenButton.setSelected(true);
        } else {
            allButton.setSelected(true);
            hiddenButton.setSelected(false);
        }
        selectionUpdated = true;
    }

    /**
     * addAll copies the repository's elements into apps, so a later clear of apps leaves the
     * source collection untouched.
     */
    private void loadVisibleApps() {
        apps.clear();
        apps.addAll(AppRepository.getInstance().getAllApps());
        handler.sendEmptyMessage(refreshWhat);
    }

    final void loadHiddenApps() {
        apps.clear();
        apps.addAll(HiddenAppManager.getInstance().getHiddenApps());
        Log.e("click","HiddenApps()="+ HiddenAppManager.getInstance().getHiddenApps().size());
        handler.sendEmptyMessage(refreshWhat);
    }

    private Handler handler = new HideAppHandler(this);

    CompoundButton.OnCheckedChangeListener checkListener = new HideAppCheckListener(this);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.selector_all) {
            showAll();
        } else if (id == R.id.selector_hidden) {
            showHiddenOnly();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hide_app_layout);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        Log.d("Activity", getClass().getName().toString());
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenStateHelper.onPause(this);
        // Because onResume resets the flag, the reset broadcast goes out only when something
        // changed since the screen last became visible.
        if (appsChanged) {
            sendBroadcast(new Intent(Launcher.RESET_ACTION));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenStateHelper.onResume(this);
        // Clears the change flag and resyncs the tabs and the list each time the screen returns.
        appsChanged = false;
        updateSelectorState();
        appAdapter.notifyDataSetChanged();
    }
}
