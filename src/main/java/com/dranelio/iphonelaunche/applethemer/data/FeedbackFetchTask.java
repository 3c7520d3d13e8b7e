package com.dranelio.iphonelaunche.applethemer.data;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;

class FeedbackFetchTask implements Runnable {
    final AdRuleManager manager;
    final LaucherApplication application;
    final boolean force;

    FeedbackFetchTask(AdRuleManager manager, LaucherApplication application, boolean force) {
        this.manager = manager;
        this.application = application;
        this.force = force;
    }

    @Override
    public void run() {
    }
}
