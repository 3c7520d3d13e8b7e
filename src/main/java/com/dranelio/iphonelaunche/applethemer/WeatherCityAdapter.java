/*
 * Adapts SettingWeatherActivity's cities list to rows that read "city, country". The list is read
 * live, so WeatherSettingHandler's refill followed by notifyDataSetChanged shows at once.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.CityInfo;

/**
 * One row per saved weather city of SettingWeatherActivity.cities.
 */
class WeatherCityAdapter extends BaseAdapter {
    final SettingWeatherActivity owner;
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    final Context context;

    WeatherCityAdapter(SettingWeatherActivity owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public int getCount() {
        return owner.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the row layout must itself be a TextView, because the row is cast
            // straight to one below.
            convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
        }
        // Each element of cities must be a CityInfo, else the cast throws ClassCastException.
        CityInfo info = (CityInfo) owner.cities.get(position);
        ((TextView) convertView).setText(info.city + ", " + info.country);
        return convertView;
    }
}
