package com.dranelio.iphonelaunche.applethemer;

// Item events need no reaction here.
class PopBoostListener implements PopBoostItemListener {
    final PopBoostActivity activity;

    PopBoostListener(PopBoostActivity a) {
        activity = a;
    }

    @Override
    public void onItemStart(Item item) {
    }

    @Override
    public void onItemChanged(Item item, ItemState state) {
    }

    @Override
    public void onItemEnd(Item item) {
    }
}
