package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideAppHandler extends Handler {
    final HideAppActivity owner;

    HideAppHandler(HideAppActivity owner) {
        this.owner = owner;
    }

    /**
     * refreshWhat: the app list changed; the rows are redrawn and an empty list says so.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // refreshWhat is HideAppActivity's own code; any other message is ignored.
        if (msg.what == owner.refreshWhat) {
            owner.appAdapter.notifyDataSetChanged();
            // emptyText takes the list's place while apps has no entries.
            if (owner.apps.isEmpty()) {
                owner.emptyText.setVisibility(View.VISIBLE);
            } else {
                owner.emptyText.setVisibility(View.GONE);
            }
        }
    }
}
