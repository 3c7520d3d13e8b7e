/*
 * A Runnable that makes a blocking HTTP request for this device's replies, so it belongs off the
 * main thread. It returns early when the request yields null or the JSON lacks the field, leaving
 * hasNewReply and both preferences as they were.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the conversation's newest support reply time and sets AdRuleManager.hasNewReply while it
 * is newer than the last one the feedback screen showed (see AdRuleManager.setPaused).
 */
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
        String response = HttpUtils.get(AppConstants.getFeedbackRepliesUrl(application));
        if (response == null) {
            return;
        }
        long latest;
        try {
            latest = new JSONObject(response).getJSONObject("data").getLong("latest_reply_time");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // With nothing saved, the default "0" is used, so any positive reply time counts as new.
        // For example, latest 1500 against seen 0 gives true, while 1500 against 1500 gives false.
        long seen = Long.parseLong(PrefUtils.getString(application, "feedback_seen_reply_time", "0"));
        AdRuleManager.hasNewReply = latest > seen;
        // Written only after a successful parse, so feedback_content_time records the last time a
        // reply time was actually read.
        PrefUtils.putString(application, "feedback_content_time", String.valueOf(System.currentTimeMillis()));
    }
}
