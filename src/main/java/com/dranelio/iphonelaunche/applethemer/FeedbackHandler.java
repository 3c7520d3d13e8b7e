package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONObject;

import java.util.ArrayList;

class FeedbackHandler extends Handler {
    final FeedBackActivity owner;

    FeedbackHandler(FeedBackActivity owner) {
        this.owner = owner;
    }

    /**
     * What 0 redraws the conversation; with a loaded list in obj it first takes that list and
     * notes the newest support reply shown, which AdRuleManager.setPaused marks as seen.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (msg.obj != null) {
                owner.replies.clear();
                owner.replies.addAll((ArrayList) msg.obj);
                owner.repliesLoaded = true;
                // Stays 0 when no reply came from support, and then 0 is saved.
                long latest = 0;
                for (Object reply : owner.replies) {
                    JSONObject message = (JSONObject) reply;
                    if ("support".equals(message.optString("from"))) {
                        // Replies are not assumed to be in time order, so the largest time is
                        // kept.
                        latest = Math.max(latest, message.optLong("time"));
                    }
                }
                // Saved as the decimal string of that millisecond time.
                PrefUtils.putString(owner, "feedback_shown_reply_time", String.valueOf(latest));
            }
            owner.replyAdapter.notifyDataSetChanged();
            // Scrolls to the newest message. With no messages the position is -1.
            owner.replyList.setSelection(owner.replies.size() - 1);
        }
    }
}
