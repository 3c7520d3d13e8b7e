// Stand-in for the banner-ad SDK's listener interface, which can't be had here.
package com.dranelio.iphonelaunche.applethemer;

public interface PopBoostItemListener {
    void onItemStart(Item item);

    void onItemChanged(Item item, ItemState state);

    void onItemEnd(Item item);
}
