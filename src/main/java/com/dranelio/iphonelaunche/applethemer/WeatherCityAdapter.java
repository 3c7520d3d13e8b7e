package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class WeatherCityAdapter extends BaseAdapter {
    final SettingWeatherActivity owner;
    final Context context;

    WeatherCityAdapter(SettingWeatherActivity owner, Context context) {
        this.owner = owner;
        this.context = context;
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
