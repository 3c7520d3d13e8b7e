/*
 * Backs the list by reading ResolverActivity.targets directly and uses the position as the id. A
 * fresh click listener is bound on every getView, so a recycled row always starts the target it
 * now shows.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The rows of ResolverActivity: each home app's icon (loaded off the main thread by
 * ResolverIconLoader) and label; a tap starts that app.
 */
class ResolverAdapter extends BaseAdapter {
    final ResolverActivity owner;

    ResolverAdapter(ResolverActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.targets.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner).inflate(R.layout.resolver_item, parent, false);
        }
        ResolverTarget target = owner.targets.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.resolver_icon);
        // Setting null clears an icon left over from a recycled row before the loader fills this
        // one.
        iconView.setImageDrawable(target.icon);
        if (target.icon == null) {
            // A new loader starts each time a row is bound while target.icon is still null, so
            // scrolling can request the same icon more than once.
            new ResolverIconLoader(owner).execute(target);
        }
        ((TextView) convertView.findViewById(R.id.resolver_label)).setText(target.label);
        convertView.setOnClickListener(new ResolverItemClickListener(owner, target));
        return convertView;
    }
}
