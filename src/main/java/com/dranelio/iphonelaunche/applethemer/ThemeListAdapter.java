package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.ThemeInfo;

/**
 * The online themes, two to a row, each with its banner and name; a tap opens the theme.
 */
class ThemeListAdapter extends BaseAdapter implements View.OnClickListener {
    final ThemeActivity owner;

    ThemeListAdapter(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return (owner.onlineThemes.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return owner.onlineThemes.get(position * 2);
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
        if (index >= owner.onlineThemes.size()) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        ThemeInfo theme = (ThemeInfo) owner.onlineThemes.get(index);
        cell.setVisibility(View.VISIBLE);
        cell.setTag(theme.themeId);
        cell.setOnClickListener(this);
        ((TextView) cell.findViewById(R.id.theme_name)).setText(theme.name);

        final ImageView banner = (ImageView) cell.findViewById(R.id.theme_banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = owner.itemHeight;
        banner.setLayoutParams(params);
        banner.setTag(theme.banner);
        banner.setImageResource(R.drawable.loading_img);
        if (owner.imageLoader == null) {
            owner.imageLoader = new ImageLoader();
        }
        owner.imageLoader.loadImage(theme.banner, new ImageLoader.LoadCallback() {

            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                // a recycled row may show another theme by now
                if (bitmap != null && url.equals(banner.getTag())) {
                    banner.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        owner.themeClickListener.onThemeClick((String) v.getTag());
    }
}
