/*
 * Posts the device id and the message as the device and content parameters. On a non-null response
 * it runs LoadRepliesTask inline on the same thread; a null response drops the message with no
 * retry and no notice.
 */
package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * Posts one message to the backend, then reloads the conversation so that it shows.
 */
class SendFeedbackTask implements Runnable {
    final FeedBackActivity owner;
    final String content;

    SendFeedbackTask(FeedBackActivity owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        String response = HttpUtils.post(AppConstants.getFeedbackSendUrl(),
                new String[] {"device", "content"},
                new String[] {PrefUtils.getDeviceId(owner), content});
        if (response != null) {
            new LoadRepliesTask(owner).run();
        }
    }
}
