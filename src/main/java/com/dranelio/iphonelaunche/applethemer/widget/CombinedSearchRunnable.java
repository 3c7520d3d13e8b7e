/*
 * Runs two page searches, of types 1 and 2, for one filter and posts the merged list to the page's
 * handler under the combined-result code.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Message;

import java.util.ArrayList;

class CombinedSearchRunnable implements Runnable {
    final SearchPage page;
    final String filter;

    CombinedSearchRunnable(SearchPage page, String filter) {
        this.page = page;
        this.filter = filter;
    }

    @Override
    public void run() {
        // Type 1 results come first and type 2 results are appended after them, so the list order
        // follows the order of these calls.
        ArrayList results = this.page.search(this.page.getContext(), 1, this.filter);
        results.addAll(this.page.search(this.page.getContext(), 2, this.filter));
        Message message = new Message();
        message.what = this.page.combinedResultMsg;
        message.obj = results;
        // The filter travels in the message data so the handler can drop this list if the input
        // has changed since.
        message.getData().putString("filter", this.filter);
        this.page.handler.sendMessage(message);
    }
}
