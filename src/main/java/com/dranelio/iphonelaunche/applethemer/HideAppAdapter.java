package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.HiddenAppManager;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

/**
 * One row per app in HideAppActivity.apps; the check shows whether the app is hidden.
 */
class HideAppAdapter extends BaseAdapter {
    final HideAppActivity owner;

    HideAppAdapter(HideAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated once per new row; a recycled row is filled again below.
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.hide_app_item, parent, false);
        }
        // apps can be reloaded while the list shows, so each bind reads the current entry.
        LauncherItem item = (LauncherItem) owner.apps.get(position);
        ((ImageView) convertView.findViewById(R.id.hide_app_icon)).setImageBitmap(item.icon);
        ((TextView) convertView.findViewById(R.id.hide_app_title)).setText(item.title);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.hide_app_check);
        // The listener is taken off while the row is filled, so only a user's tap reaches it.
        checkBox.setOnCheckedChangeListener(null);
        // The tag tells HideAppCheckListener which app this check belongs to. It is set on each
        // bind because rows are recycled.
        checkBox.setTag(item);
        // The state comes from HiddenAppManager every time, not from the row, so a recycled row
        // never shows another app's state.
        checkBox.setChecked(HiddenAppManager.getInstance().isHidden(owner, item));
        checkBox.setOnCheckedChangeListener(owner.checkListener);
        return convertView;
    }
}
