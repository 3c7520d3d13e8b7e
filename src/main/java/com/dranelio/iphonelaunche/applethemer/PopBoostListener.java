package com.dranelio.iphonelaunche.applethemer;

// Item events need no reaction here.
class PopBoostListener implements PopBoostItemListener {
    final PopBoostActivity activity;

    PopBoostListener(PopBoostActivity a) {
        activity = a;
    }

    @Override
    public void onItemClicked(Item item) {
    }

    @Override
    public void onItemUpdated(Item item, ItemState state) {
    }

    @Override
    public void onItemRemoved(Item item) {
    }
}
