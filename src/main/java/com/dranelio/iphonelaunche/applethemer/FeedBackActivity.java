/*
 * Shows a feedback screen with a reply list, a text box and a send button. onCreate binds the
 * views, clears AdRuleManager.hasNewReply and attaches a FeedbackReplyAdapter. It then loads
 * replies with LoadRepliesTask on a background thread. Sending runs SendFeedbackTask on a thread
 * of its own, and FeedbackHandler receives the message posted right after the load thread starts.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranelio.iphonelaunche.applethemer.data.AdRuleManager;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

import java.util.ArrayList;

public class FeedBackActivity extends Activity {

    ListView replyList;
    EditText contentEdit;
    Button sendButton;
    FeedbackReplyAdapter replyAdapter;
    ArrayList replies = new ArrayList();
    private ImageView backIcon;
    private int pageNumber = 1;
    private final int maxCount = 2;
    private final int minCount = 0;
    private final int stepCount = 1;
    boolean repliesLoaded = false;
    final String tag = FeedBackActivity.class.getName();
    Context context;

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.icon_back);
        backIcon.setOnClickListener(new FeedbackBackClickListener(this));
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (Button) findViewById(R.id.fb_send_btn);
        contentEdit = (EditText) findViewById(R.id.fb_send_content);

        // Opening this screen clears the new-reply badge.
        AdRuleManager.hasNewReply = false;

        sendButton.setOnClickListener(new FeedbackSendClickListener(this));
    }

    /**
     * Each call starts a separate thread that carries its own copy of the content reference.
     */
    final void sendFeedback(final String content) {
        new Thread(new SendFeedbackTask(this, content)).start();
    }

    /**
     * Message 0 is posted as soon as the thread starts, so the handler runs without waiting for
     * the load to finish.
     */
    private void loadReplies() {
        new Thread(new LoadRepliesTask(this)).start();
        handler.sendEmptyMessage(0);
    }

    Handler handler = new FeedbackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("Activity", getClass().getName().toString());
        setContentView(R.layout.activity_feedback);
        context = this;

        initViews();

        // The adapter is attached after initViews because initViews is what assigns replyList.
        replyAdapter = new FeedbackReplyAdapter(this);
        replyList.setAdapter(replyAdapter);
        loadReplies();

    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenStateHelper.onPause(this);
        // Leaving the screen also marks the shared AdRuleManager instance as paused; this
        // activity's onResume does not clear that state.
        AdRuleManager.getInstance().setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenStateHelper.onResume(this);
        Analytics.logEvent("FEEDBACK_ENTER");
    }
}
