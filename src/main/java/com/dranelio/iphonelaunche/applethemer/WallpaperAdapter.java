/*
 * Adapts the activity's wallpapers list to list rows. Each call reads the list live, so
 * notifyDataSetChanged after the list or a bitmap changes redraws the rows.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The rows of WallpaperActivityOnline: each wallpaper's name and image.
 */
class WallpaperAdapter extends BaseAdapter {
    final WallpaperActivityOnline owner;

    WallpaperAdapter(WallpaperActivityOnline owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since a Wallpaper carries no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the name and the image are both set on every call, and a null
        // bitmap clears a recycled row's old image.
        if (convertView == null) {
            convertView = owner.getLayoutInflater().inflate(R.layout.wallpaper_online_item, parent, false);
        }
        Wallpaper w = owner.wallpapers.get(position);
        ((TextView) convertView.findViewById(R.id.wallpaper_name)).setText(w.name);
        ((ImageView) convertView.findViewById(R.id.wallpaper_image)).setImageBitmap(w.bitmap);
        return convertView;
    }
}
