/*
 * Animates a refreshable view's header top margin down to zero, then marks the view as refreshing
 * and fires its refresh listener. doInBackground lowers the margin in steps of 20 and publishes
 * each value. onProgressUpdate applies each value to the header on the UI thread.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.AsyncTask;

class ScrollToTopAndRefreshTask extends AsyncTask<Void, Integer, Void> {
    final RefreshableView refreshableView;

    ScrollToTopAndRefreshTask(RefreshableView refreshableView) {
        this.refreshableView = refreshableView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int topMargin = this.refreshableView.headerLayoutParams.topMargin;

        // Move the header up in steps of 20, then notify the listener once it reaches the top
        while(true) {
            topMargin -= 20;
            // Example: starting at 50, the loop publishes 30 and then 10; the next step reaches
            // -10, so this branch publishes 0 instead and the header stops exactly at zero. A
            // start of 20 or less goes straight to refreshing.
            if(topMargin <= 0) {
                this.refreshableView.currentStatus = RefreshableView.STATUS_REFRESHING;
                publishProgress(0);
                if(this.refreshableView.refreshListener != null) {
                    // This runs inside doInBackground, so the listener is called off the UI
                    // thread.
                    this.refreshableView.refreshListener.onRefresh();
                }
                break;
            }

            publishProgress(topMargin);
            // Pauses between steps through the view's sleep helper, so the steps show as a visible
            // animation.
            this.refreshableView.sleep(10);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateTopMargin(values);
    }

    protected void updateTopMargin(Integer... values) {
        this.refreshableView.updateHeaderView();
        int topMargin = values[0];
        this.refreshableView.headerLayoutParams.topMargin = topMargin;
        this.refreshableView.header.setLayoutParams(this.refreshableView.headerLayoutParams);
    }
}
