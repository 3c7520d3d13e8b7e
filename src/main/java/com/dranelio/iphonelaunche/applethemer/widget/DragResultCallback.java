package com.dranelio.iphonelaunche.applethemer.widget;

import com.dranelio.iphonelaunche.applethemer.Item;
import com.dranelio.iphonelaunche.applethemer.ItemState;
import com.dranelio.iphonelaunche.applethemer.PopBoostItemListener;

class DragResultCallback implements PopBoostItemListener {
    final SearchPage dragView;

    DragResultCallback(SearchPage dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onItemChanged(Item item, ItemState state) {
    }

    @Override
    public void onItemEnd(Item item) {
    }

    @Override
    public void onItemStart(Item item) {
    }
}
