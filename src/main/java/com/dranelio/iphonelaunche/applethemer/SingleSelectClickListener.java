package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * A tap on a row of SingleSelectActivity reports that row and closes the list.
 */
class SingleSelectClickListener implements View.OnClickListener {
    final SingleSelectActivity owner;
    final int position;

    SingleSelectClickListener(SingleSelectActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The static listener is told before the screen closes, so it must be set before the list
        // shows.
        SingleSelectActivity.selectListener.onResult(position);
        owner.finish();
    }
}
