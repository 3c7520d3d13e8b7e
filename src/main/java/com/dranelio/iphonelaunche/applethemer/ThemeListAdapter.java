/*
 * Lays out localThemes followed by onlineThemes as rows of two cells: combined index i goes to row
 * i/2, in the left cell when i is even and the right cell when odd. theme() resolves a combined
 * index into whichever list holds it. Each shown cell gets the theme id as its tag and the local
 * or online click listener, and its banner loads through the owner's shared ImageLoader.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.ThemeInfo;

/**
 * The downloaded themes, then the online ones, two to a row, each with its banner and name; a tap
 * applies a downloaded theme or opens an online one.
 */
class ThemeListAdapter extends BaseAdapter {
    final ThemeActivity owner;
    final View.OnClickListener onlineThemeClickListener;
    private int count;

    ThemeListAdapter(ThemeActivity owner) {
        this.owner = owner;
        onlineThemeClickListener = new OnlineThemeClickListener(owner);
    }

    /**
     * The loader fills onlineThemes on its own thread, so the rows are counted only when the list
     * is told of a change.
     */
    @Override
    public void notifyDataSetChanged() {
        // Rounds up: 3 local and 2 online themes give (3+2+1)/2 = 3 rows, the last with an empty
        // right cell.
        count = (owner.localThemes.size() + owner.onlineThemes.size() + 1) / 2;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the left theme of the row; the right one is not exposed here.
        return theme(position * 2);
    }

    private ThemeInfo theme(int index) {
        int local = owner.localThemes.size();
        return (ThemeInfo) (index < local ? owner.localThemes.get(index) : owner.onlineThemes.get(index - local));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.theme_list_row, parent, false);
        }
        showTheme(convertView.findViewById(R.id.theme_cell_left), position * 2);
        showTheme(convertView.findViewById(R.id.theme_cell_right), position * 2 + 1);
        return convertView;
    }

    private void showTheme(View cell, int index) {
        // With an odd total, the last row's right cell is hidden and loses its listener, so a
        // recycled cell does not keep acting on an old theme.
        if (index >= owner.localThemes.size() + owner.onlineThemes.size()) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        ThemeInfo theme = theme(index);
        cell.setVisibility(View.VISIBLE);
        cell.setTag(theme.themeId);
        cell.setOnClickListener(index < owner.localThemes.size() ? owner.localThemeClickListener
                : onlineThemeClickListener);
        ((TextView) cell.findViewById(R.id.theme_name)).setText(theme.name);

        ImageView banner = (ImageView) cell.findViewById(R.id.theme_banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = owner.itemHeight;
        banner.setLayoutParams(params);
        banner.setTag(theme.banner);
        // Resets to the placeholder so a recycled cell does not show the previous theme's banner
        // before this one loads.
        banner.setImageResource(R.drawable.loading_img);
        // Created on first use and kept on the owner, so every cell shares one loader.
        if (owner.imageLoader == null) {
            owner.imageLoader = new ImageLoader();
        }
        owner.imageLoader.loadImage(theme.banner, new BannerLoadCallback(banner));
    }
}
