package com.dranelio.iphonelaunche.applethemer.widget;

import android.os.Message;

import java.util.ArrayList;

class DragSearchRunnable implements Runnable {
    final SearchPage dragView;
    final String filter;

    DragSearchRunnable(SearchPage dragView, String filter) {
        this.dragView = dragView;
        this.filter = filter;
    }

    @Override
    public void run() {
        ArrayList results = this.dragView.searchApps(this.filter);
        Message message = new Message();
        message.what = this.dragView.combinedResultMsg;
        message.obj = results;
        this.dragView.handler.sendMessage(message);
    }
}
