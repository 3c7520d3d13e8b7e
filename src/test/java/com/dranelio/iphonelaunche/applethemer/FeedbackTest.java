package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dranelio.iphonelaunche.applethemer.data.AdRuleManager;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    static final String DEVICE = "feedback-test-device";

    static void post(BackendServer backend, String path, String content) {
        HttpUtils.post(backend.url() + path, new String[] {"device", "content"}, new String[] {DEVICE, content});
    }

    /** Asks for replies as the launcher does, and waits until the check is done. */
    static void fetchFeedback(boolean force) throws Exception {
        String before = PrefUtils.getString(RuntimeEnvironment.getApplication(), "feedback_content_time", "0");
        Thread.sleep(2);
        AdRuleManager.getInstance().fetchFeedback(force);
        TestSupport.waitFor(() -> !before.equals(
                PrefUtils.getString(RuntimeEnvironment.getApplication(), "feedback_content_time", "0")));
    }

    @Test
    public void messagesAreSentRepliesListedAndAWaitingReplyShowsTheBadge() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        BackendServer backend = TestSupport.startBackend();
        try {
            post(backend, "feedback/send", "The clock tile is blank");
            post(backend, "feedback/reply", "Which phone do you use?");
            fetchFeedback(false);
            assertTrue(AdRuleManager.hasNewReply);
            ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
            View badge = settings.get().findViewById(R.id.new_reply);
            assertEquals(View.VISIBLE, badge.getVisibility());

            // The feedback screen clears the badge and lists the conversation.
            settings.get().findViewById(R.id.feedback_us).performClick();
            settings.pause();
            ActivityController<FeedBackActivity> feedback = Robolectric.buildActivity(FeedBackActivity.class,
                    shadowOf(settings.get()).getNextStartedActivity()).setup();
            assertFalse(AdRuleManager.hasNewReply);
            ListView list = (ListView) feedback.get().findViewById(R.id.fb_reply_list);
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("Which phone do you use?", ((JSONObject) list.getAdapter().getItem(1)).getString("content"));

            // An empty message is not sent; a typed one is, and shows in the list.
            EditText box = (EditText) feedback.get().findViewById(R.id.fb_send_content);
            box.setText("  ");
            feedback.get().findViewById(R.id.fb_send_btn).performClick();
            box.setText("A Pixel");
            feedback.get().findViewById(R.id.fb_send_btn).performClick();
            assertEquals("", box.getText().toString());
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
            JSONArray messages = new JSONObject(HttpUtils.get(backend.url() + "feedback/replies?device=" + DEVICE))
                    .getJSONObject("data").getJSONArray("messages");
            assertEquals(3, messages.length());
            assertEquals("A Pixel", messages.getJSONObject(2).getString("content"));

            // Leaving marks the shown reply as seen; only a newer one brings the badge back.
            feedback.pause();
            fetchFeedback(true);
            assertFalse(AdRuleManager.hasNewReply);
            settings.resume();
            assertEquals(View.GONE, badge.getVisibility());
            post(backend, "feedback/reply", "Fixed in the next version");
            fetchFeedback(true);
            assertTrue(AdRuleManager.hasNewReply);
        } finally {
            backend.stop();
        }
    }
}
