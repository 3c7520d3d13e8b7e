package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the wallpapers the backend offers; a tap sets that one as the system wallpaper.
 */
public class WallpaperActivityOnline extends Activity implements AdapterView.OnItemClickListener {
    static class Wallpaper {
        String name;
        String image;
        Bitmap bitmap;
    }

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
        list.setEmptyView(emptyText);
        adapter = new WallpaperAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadList();
            }
        }).start();
    }

    /**
     * Runs off the main thread: fetches the list, then shows it and has ImageLoader load the images.
     */
    void loadList() {
        final ArrayList<Wallpaper> loaded = new ArrayList<Wallpaper>();
        try {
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyText.setText(R.string.wallpaper_load_failed);
                }
            });
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wallpapers.addAll(loaded);
                adapter.notifyDataSetChanged();
                for (final Wallpaper w : loaded) {
                    imageLoader.loadImage(w.image, new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                            w.bitmap = bitmap;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.setLoadCallback(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Bitmap bitmap = wallpapers.get(position).bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                if (bitmap != null) {
                    try {
                        WallpaperManager.getInstance(WallpaperActivityOnline.this).setBitmap(bitmap);
                        done = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final int message = done ? R.string.wallpaper_set : R.string.wallpaper_set_failed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WallpaperActivityOnline.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    class WallpaperAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public Object getItem(int position) {
            return wallpapers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wallpaper_online_item, parent, false);
            }
            Wallpaper w = wallpapers.get(position);
            ((TextView) convertView.findViewById(R.id.wallpaper_name)).setText(w.name);
            ((ImageView) convertView.findViewById(R.id.wallpaper_image)).setImageBitmap(w.bitmap);
            return convertView;
        }
    }
}
