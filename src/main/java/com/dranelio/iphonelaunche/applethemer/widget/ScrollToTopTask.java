/*
 * Animates a refreshable view's header top margin down to its hidden height. Each step of 20 is
 * published for the UI thread to apply. When the loop ends, onPostExecute pins the margin at the
 * exact hidden height and marks the refresh as finished.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.AsyncTask;

class ScrollToTopTask extends AsyncTask<Void, Integer, Integer> {
    final RefreshableView refreshableView;

    ScrollToTopTask(RefreshableView refreshableView) {
        this.refreshableView = refreshableView;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int topMargin = this.refreshableView.headerLayoutParams.topMargin;

        // Move the header up in steps of 20 until it is fully hidden
        while(true) {
            topMargin -= 20;
            // Example: with a hidden height of -100 and a start of 0, the loop publishes -20, -40,
            // -60 and -80; the step to -100 ends the loop, and the hidden height itself is
            // returned rather than the overshooting step.
            if(topMargin <= this.refreshableView.hideHeaderHeight) {
                return this.refreshableView.hideHeaderHeight;
            }

            publishProgress(topMargin);
            this.refreshableView.sleep(10);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        finishScroll(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateTopMargin(values);
    }

    protected void finishScroll(Integer result) {
        // This runs in onPostExecute on the UI thread, after the last published step, so the final
        // margin and the finished status land there.
        this.refreshableView.headerLayoutParams.topMargin = result;
        this.refreshableView.header.setLayoutParams(this.refreshableView.headerLayoutParams);
        this.refreshableView.currentStatus = RefreshableView.STATUS_REFRESH_FINISHED;
    }

    protected void updateTopMargin(Integer... values) {
        int topMargin = values[0];
        this.refreshableView.headerLayoutParams.topMargin = topMargin;
        this.refreshableView.header.setLayoutParams(this.refreshableView.headerLayoutParams);
    }
}
