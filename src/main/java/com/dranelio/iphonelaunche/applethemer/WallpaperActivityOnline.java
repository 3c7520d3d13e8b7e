/*
 * Fills a list with the backend's wallpapers. onCreate wires the list, the adapter and the click
 * listener, then starts WallpaperListLoader, whose thread runs loadList. loadList parses the JSON
 * in the background and posts either ShowWallpapersTask with the full list or
 * WallpaperLoadFailedTask to the main thread. A row tap hands that wallpaper's bitmap to
 * SetWallpaperThread.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the wallpapers the backend offers; a tap sets that one as the system wallpaper.
 */
public class WallpaperActivityOnline extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Shared with WallpaperAdapter, which reads its size and rows straight from this list.
     */
    final ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
    WallpaperAdapter adapter;
    final ImageLoader imageLoader = new ImageLoader();
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_online);
        emptyText = (TextView) findViewById(R.id.wallpaper_empty);
        ListView list = (ListView) findViewById(R.id.wallpaper_list);
        // The empty view shows while no wallpaper is listed, and WallpaperLoadFailedTask writes
        // the failure message into it.
        list.setEmptyView(emptyText);
        adapter = new WallpaperAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        new WallpaperListLoader(this).start();
    }

    /**
     * Runs off the main thread: fetches the list, then shows it and has ImageLoader load the images.
     */
    void loadList() {
        ArrayList<Wallpaper> loaded = new ArrayList<Wallpaper>();
        try {
            // Any network, JSON or missing-key error jumps to the catch and the partly built list
            // is dropped, so only a complete list is ever posted.
            JSONArray data = new JSONObject(HttpUtils.get(AppConstants.getWallpaperListUrl())).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                Wallpaper w = new Wallpaper();
                w.name = o.getString("name");
                w.image = o.getString("image");
                loaded.add(w);
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new WallpaperLoadFailedTask(this));
            return;
        }
        runOnUiThread(new ShowWallpapersTask(this, loaded));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.setLoadCallback(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bitmap stays null until WallpaperImageListener stores it, so a tap before the image
        // arrives passes null.
        new SetWallpaperThread(this, wallpapers.get(position).bitmap).start();
    }
}
