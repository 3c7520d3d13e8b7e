/*
 * A null response or any JSON error ends the run with no message posted, so the handler gets
 * either a complete list or nothing. SendFeedbackTask also calls run() directly after a successful
 * post.
 */
package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the conversation (both ways, oldest first) and hands it to the handler as message 0.
 */
class LoadRepliesTask implements Runnable {
    final FeedBackActivity owner;

    LoadRepliesTask(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String response = HttpUtils.get(AppConstants.getFeedbackRepliesUrl(owner));
        if (response == null) {
            return;
        }
        ArrayList list = new ArrayList();
        try {
            // Expects the shape {"data":{"messages":[...]}}; a missing key or an element that is
            // not an object throws JSONException.
            JSONArray messages = new JSONObject(response).getJSONObject("data").getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                list.add(messages.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        owner.handler.obtainMessage(0, list).sendToTarget();
    }
}
