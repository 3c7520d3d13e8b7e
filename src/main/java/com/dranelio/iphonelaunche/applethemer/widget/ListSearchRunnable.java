/*
 * Searches files for one filter and posts the list to the page's handler under the list-result
 * code. The filter goes in the message data so that results from an earlier keystroke can be
 * dropped.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Message;

import java.util.ArrayList;

class ListSearchRunnable implements Runnable {
    final SearchPage page;
    final String filter;

    ListSearchRunnable(SearchPage page, String filter) {
        this.page = page;
        this.filter = filter;
    }

    @Override
    public void run() {
        ArrayList results = this.page.searchFiles(this.filter);
        Message message = new Message();
        message.what = this.page.listResultMsg;
        message.obj = results;
        message.getData().putString("filter", this.filter);
        this.page.handler.sendMessage(message);
    }
}
