package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.CityInfo;

/**
 * One row per city of CityListActivity.filteredCities; a row carries its CityInfo as its tag for
 * the click listener.
 */
class CityListAdapter extends BaseAdapter {
    final CityListActivity owner;

    CityListAdapter(CityListActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // CityListHandler changes filteredCities under this same lock.
        synchronized (owner.lock) {
            return owner.filteredCities.size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (owner.lock) {
            return owner.filteredCities.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its click listener once; a recycled row keeps it.
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.city_list_item, parent, false);
            convertView.setOnClickListener(owner.cityClickListener);
        }
        CityInfo info = (CityInfo) getItem(position);
        ((TextView) convertView).setText(info.city + ", " + info.country);
        // The tag is set on every bind, or a recycled row would report the city it showed before.
        convertView.setTag(info);
        return convertView;
    }
}
