/*
 * Searches apps for one filter and sends the list to the page's handler under the combined-result
 * code, so it is shown as app results.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Message;

import java.util.ArrayList;

class DragSearchRunnable implements Runnable {
    final SearchPage page;
    final String filter;

    DragSearchRunnable(SearchPage page, String filter) {
        this.page = page;
        this.filter = filter;
    }

    @Override
    public void run() {
        ArrayList results = this.page.searchApps(this.filter);
        Message message = new Message();
        message.what = this.page.combinedResultMsg;
        message.obj = results;
        // No filter is put in the message data, so the handler skips its stale-result check and
        // always shows this list.
        this.page.handler.sendMessage(message);
    }
}
