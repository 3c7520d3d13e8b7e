/*
 * Receives search results and clear-text requests on the page's handler and routes them to the
 * page by message code. Results tagged with a filter that differs from the trimmed input are
 * dropped, while messages with no filter are always handled.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SearchResultHandler extends Handler {
    final SearchPage page;

    SearchResultHandler(SearchPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        String filter = message.getData().getString("filter");
        // Example: if results for "ca" arrive after the input has become "cam", the filters differ
        // and the message is ignored.
        if (filter != null && !filter.equals(this.page.searchInput.getText().toString().trim())) {
            return; // the results of an earlier keystroke
        }
        if(message.what == this.page.combinedResultMsg) {
            this.page.showAppResults((ArrayList)message.obj);
        } else if(message.what == this.page.listResultMsg) {
            this.page.showFileResults((ArrayList)message.obj);
        } else if(message.what == this.page.contactResultMsg) {
            this.page.showContactResults((ArrayList)message.obj);
        } else if(message.what == this.page.clearTextMsg) {
            // Removing queued clear-text messages first stops a pending duplicate from later
            // wiping text typed after this clear.
            this.page.handler.removeMessages(this.page.clearTextMsg);
            this.page.searchInput.setText("");
        }

    }
}
