package com.dranelio.iphonelaunche.applethemer;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

/**
 * The conversation: the user's messages on the right, the support team's replies on the left.
 */
class FeedbackReplyAdapter extends BaseAdapter {
    final FeedBackActivity owner;

    FeedbackReplyAdapter(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.replies.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated once per new row; recycled rows are refilled below.
            convertView = LayoutInflater.from(owner).inflate(R.layout.feedback_reply_item, parent, false);
        }
        // optString and optLong give "" and 0 for missing fields. A malformed message therefore
        // shows empty text and the epoch as its time.
        JSONObject message = (JSONObject) owner.replies.get(position);
        // Anything not from "user", including a message with no sender, is drawn as a support
        // reply.
        boolean fromUser = "user".equals(message.optString("from"));
        ((LinearLayout) convertView).setGravity(fromUser ? Gravity.RIGHT : Gravity.LEFT);
        // Side, text, colour and time are all set on every bind, because a recycled row may hold
        // the other side's look.
        TextView contentText = (TextView) convertView.findViewById(R.id.fb_reply_content);
        contentText.setText(message.optString("content"));
        // ARGB colours, both fully opaque.
        contentText.setBackgroundColor(fromUser ? 0xFFDCF8C6 : 0xFFE3EEFA);
        ((TextView) convertView.findViewById(R.id.fb_reply_time))
                .setText(DateFormat.getDateTimeInstance().format(new Date(message.optLong("time"))));
        return convertView;
    }
}
