package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class HideAppAdapter extends BaseAdapter {
    final HideAppActivity owner;

    HideAppAdapter(HideAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
