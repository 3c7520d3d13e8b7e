package com.dranelio.iphonelaunche.applethemer;

class LoadRepliesTask implements Runnable {
    final FeedBackActivity owner;

    LoadRepliesTask(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
