/*
 * Presents a list of cities with a search box and back and clear buttons. onCreate reads the
 * SET_CURRENT_CITY extra into setCurrentCity and wires the views. It then starts an empty-string
 * search on a CitySearchThread, so the list fills without any typing. Typed text reaches the
 * search through searchWatcher. refreshCities rebuilds filteredCities from allCities while holding
 * lock, then tells the adapter to redraw.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class CityListActivity extends Activity implements android.view.View.OnClickListener {

    private final int rowCount = 6;
    private final int columnCount = 7;
    private EditText searchText;

    private ListView cityList;
    CityListAdapter cityAdapter;
    LayoutInflater inflater;

    View clearButton;

    ArrayList allCities;
    ArrayList filteredCities = new ArrayList();

    /**
     * Taken from the launching intent; it is false when the extra is absent.
     */
    boolean setCurrentCity = false;

    /**
     * Monitor that refreshCities holds while it clears and refills filteredCities and notifies the
     * adapter.
     */
    Object lock = new Object();

    Handler handler = new CityListHandler(this);

    TextWatcher searchWatcher = new CitySearchWatcher(this);

    View.OnClickListener cityClickListener = new CityItemClickListener(this);

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        cityList = (ListView) findViewById(R.id.list);
        cityAdapter = new CityListAdapter(this);
        cityList.setAdapter(cityAdapter);
        inflater = LayoutInflater.from(this);
        searchText = (EditText) findViewById(R.id.search_text);
        searchText.addTextChangedListener(searchWatcher);
        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
    }

    /**
     * Each query runs on a new CitySearchThread, so the UI thread does not wait for it; each call
     * starts a separate thread.
     */
    final void searchCities(String s) {
        new CitySearchThread(this, s).start();
    }

    /**
     * Resets the filtered list to every entry in allCities; while allCities is still null the list
     * is left empty and the adapter shows nothing.
     */
    final void refreshCities() {
        synchronized (lock) {
            filteredCities.clear();
            if (allCities != null) {
                filteredCities.addAll(allCities);
            }
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.clear_btn) {
            // Emptying the field notifies searchWatcher the same way as any other edit.
            searchText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("Activity", getClass().getName().toString());
        setContentView(R.layout.city_list_layout);
        Intent intent = getIntent();
        setCurrentCity = intent.getBooleanExtra("SET_CURRENT_CITY", false);
        initViews();
        searchCities("");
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
    }
}
