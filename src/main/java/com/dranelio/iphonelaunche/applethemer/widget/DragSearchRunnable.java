package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Message;

import java.util.ArrayList;

class DragSearchRunnable implements Runnable {
    final SearchPageDragView dragView;
    final String filter;

    DragSearchRunnable(SearchPageDragView dragView, String filter) {
        this.dragView = dragView;
        this.filter = filter;
    }

    @Override
    public void run() {
        ArrayList results = SearchPageDragView.access$7300(this.dragView, this.filter);
        Message message = new Message();
        message.what = this.dragView.searchResultMsg;
        message.obj = results;
        this.dragView.handler.sendMessage(message);
    }
}
