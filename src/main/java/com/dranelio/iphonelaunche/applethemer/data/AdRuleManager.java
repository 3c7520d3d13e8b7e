/*
 * Keeps ad and feedback state in static fields shared across the process, plus a single lazily
 * created manager that starts background fetches. fetchAdRules and fetchFeedback each hand their
 * work to a new thread and return at once. fetchFeedback runs at most once a day unless forced.
 * Feedback replies are tracked as two preference timestamps, shown and seen, and setPaused(true)
 * moves seen up to shown.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.text.format.DateUtils;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdRuleManager {
   public static boolean adDebug = false;
   public static AdRule settings = new AdRule();
   public static ArrayList pending = new ArrayList();
   public static HashMap cache = new HashMap();
   public static AdRuleManager instance;
   /**
    * True while the backend holds a feedback reply newer than those the feedback screen showed.
    */
   public static boolean hasNewReply = false;
   String tag;
   private String lastAdTimeKey;
   private String ruleIconKey;
   private String ruleTimeKey;
   private final long intervalMs;


   public AdRuleManager() {
      this.tag = "AdLoader";
      this.lastAdTimeKey = "LASTGATAD";
      this.intervalMs = DateUtils.DAY_IN_MILLIS;
      this.ruleTimeKey = "get_rule_time";
      this.ruleIconKey = "get_rule_icon";
   }

   /**
    * Creates the manager on first use and makes sure pending is non-null at the same time; later
    * calls return the same object.
    */
   public static AdRuleManager getInstance() {
      if (instance == null) {
         instance = new AdRuleManager();
         ensureList();
      }

      return instance;
   }

   public static void ensureList() {
      if (pending == null) {
         pending = new ArrayList();
      }

   }

   public void fetchAdRules(Context context) {
      (new Thread(new AdSourceFetcher(this, context))).start();
   }

   public void fetchFeedback(boolean force) {
      // The saved time is epoch milliseconds stored as a string, and the default "0" makes the
      // first check pass. For example, with saved time T and now T plus 25 hours, the gap exceeds
      // DAY_IN_MILLIS, so a FeedbackFetchTask thread starts.
      LaucherApplication application = LaucherApplication.getInstance();

      // Refresh at most once a day unless forced.
      if(force || System.currentTimeMillis()
            - Long.parseLong(PrefUtils.getString(application, "feedback_content_time", "0")) > DateUtils.DAY_IN_MILLIS) {
         (new Thread(new FeedbackFetchTask(this, application, force))).start();
      }

   }

   /**
    * Called when the feedback screen is left: the replies it showed count as seen.
    */
   public void setPaused(boolean paused) {
      if (paused) {
         LaucherApplication application = LaucherApplication.getInstance();
         PrefUtils.putString(application, "feedback_seen_reply_time",
               PrefUtils.getString(application, "feedback_shown_reply_time", "0"));
      }
   }
}
