/*
 * Reads the installed themes once in onCreate and shows their names through a plain ArrayAdapter.
 * The names and themes lists stay in the same order, so a tapped position indexes themes directly.
 * A tap applies that theme with a success or failure toast and logs THEME_USE only on success. The
 * back button finishes the screen, and pause and resume are passed to ScreenStateHelper, which
 * logs them.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.ThemeInfo;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

import java.util.ArrayList;

/**
 * The downloaded themes, by name; a tap applies one.
 */
public class ThemeLocalDownloadActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    ArrayList<ThemeInfo> themes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_local_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // Read only here, so themes installed while this screen is open appear only after it is
        // recreated.
        themes = CacheStore.getInstance().getInstalledThemes();
        ArrayList<String> names = new ArrayList<String>();
        for (ThemeInfo theme : themes) {
            names.add(theme.name);
        }
        ListView list = (ListView) findViewById(R.id.local_theme_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        // An empty list still has its listener set, but once hidden it can receive no taps.
        if (themes.isEmpty()) {
            list.setVisibility(View.GONE);
            findViewById(R.id.local_theme_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CacheStore.getInstance().applyTheme(this, themes.get(position).themeId)) {
            Toast.makeText(this, R.string.set_theme_success, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("THEME_USE");
        } else {
            Toast.makeText(this, R.string.set_theme_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only back_btn has this listener, so any click here means back.
     */
    @Override
    public void onClick(View v) {
        finish();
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
    }
}
