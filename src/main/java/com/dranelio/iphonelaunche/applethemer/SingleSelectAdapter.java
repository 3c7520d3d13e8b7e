/*
 * Reads its rows, mode, marked row and result listener from static fields of SingleSelectActivity,
 * so those must be set before the list shows and stay fixed while it does. Each row is rebuilt
 * fully in getView. The visibility of the swatch and the icon is reset every time, so recycled
 * rows do not keep another mode's look.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The rows of SingleSelectActivity: colour swatches for settingType 1, effects with their icons for
 * 2, plain text otherwise. The row at selectedIndex is marked; a tap reports the row and closes.
 */
class SingleSelectAdapter extends BaseAdapter {
    final SingleSelectActivity owner;

    SingleSelectAdapter(SingleSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return SingleSelectActivity.items.length;
    }

    @Override
    public Object getItem(int position) {
        return SingleSelectActivity.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.single_select_item, parent, false);
        }
        View colorView = convertView.findViewById(R.id.select_item_color);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.select_item_icon);
        TextView textView = (TextView) convertView.findViewById(R.id.select_item_text);
        String item = SingleSelectActivity.items[position];
        if (SingleSelectActivity.settingType == 1) {
            colorView.setVisibility(View.VISIBLE);
            // In colour mode each item must be a string Color.parseColor accepts, such as
            // "#FF0000"; anything else throws IllegalArgumentException and the row cannot be
            // drawn.
            colorView.setBackgroundColor(Color.parseColor(item));
            iconView.setVisibility(View.GONE);
            textView.setText("");
        } else if (SingleSelectActivity.settingType == 2) {
            colorView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            // effectIcons is indexed by the same position as items, so it must be at least as
            // long.
            iconView.setImageResource(owner.effectIcons[position]);
            textView.setText(item);
        } else {
            colorView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            textView.setText(item);
        }
        ((RadioButton) convertView.findViewById(R.id.select_item_check))
                .setChecked(position == SingleSelectActivity.selectedIndex);
        convertView.setOnClickListener(new SingleSelectClickListener(owner, position));
        return convertView;
    }
}
