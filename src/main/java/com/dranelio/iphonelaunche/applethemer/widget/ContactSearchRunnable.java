/*
 * Searches contacts for one filter and sends the resulting list to the page's handler under the
 * contact-result code.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Message;

import java.util.ArrayList;

class ContactSearchRunnable implements Runnable {
    final SearchPage page;
    final String filter;

    ContactSearchRunnable(SearchPage page, String filter) {
        this.page = page;
        this.filter = filter;
    }

    @Override
    public void run() {
        ArrayList results = this.page.searchContacts(this.filter);
        Message message = new Message();
        message.what = this.page.contactResultMsg;
        message.obj = results;
        // Tagging the message with the filter lets the handler discard the list once the input
        // text no longer matches it.
        message.getData().putString("filter", this.filter);
        this.page.handler.sendMessage(message);
    }
}
