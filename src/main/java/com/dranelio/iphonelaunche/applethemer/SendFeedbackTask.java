package com.dranelio.iphonelaunche.applethemer;

class SendFeedbackTask implements Runnable {
    final FeedBackActivity owner;
    final String content;

    SendFeedbackTask(FeedBackActivity owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
    }
}
