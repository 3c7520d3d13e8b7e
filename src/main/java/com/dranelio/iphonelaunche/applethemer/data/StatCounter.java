/*
 * Counts clicks and views per integer key within named categories and reports category totals to a
 * Handler in batches. Each record call bumps a StatEntry and, if no flush is pending for it, posts
 * a StatFlushTask 500 ms later. That task folds the counts into the entry's total and sends the
 * new category total as a message. getInstance must run first to create the lock, and init must
 * set the handler before any record call.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatCounter {
   static Object lock;
   private static String tag = StatCounter.class.getSimpleName();
   private static StatCounter instance;
   public static int flushLimit = 1000;
   Handler handler;
   /**
    * Maps each category name to a map from Integer key to StatEntry.
    */
   HashMap counters = new HashMap();
   int messageWhat;


   public static StatCounter getInstance() {
      if(instance == null) {
         instance = new StatCounter();
         lock = new Object();
      }

      return instance;
   }

   /**
    * Sums only flushed totals, not pending clicks or views; an unknown category gives 0.
    * StatFlushTask calls it while already holding the lock.
    */
   public int totalCount(String category) {
      HashMap entries = (HashMap)this.counters.get(category);
      int total = 0;
      if(entries != null) {
         for(Map.Entry entry : (Set<Map.Entry>)entries.entrySet()) {
            total += ((StatEntry)entry.getValue()).total;
         }
      }

      return total;
   }

   public void recordClick(int key, String category) {
      synchronized(lock) {
         HashMap entries = (HashMap)this.counters.get(category);
         if(entries == null) {
            entries = new HashMap();
            this.counters.put(category, entries);
         }

         StatEntry entry = (StatEntry)entries.get(Integer.valueOf(key));
         if(entry == null) {
            entry = new StatEntry();
            entries.put(Integer.valueOf(key), entry);
         }

         ++entry.clicks;
         // The scheduled flag batches bursts: for example, three clicks within 500 ms share one
         // flush, which adds 3 to the total.
         if(!entry.scheduled) {
            this.handler.postDelayed(new StatFlushTask(this, key, category), 500L);
            entry.scheduled = true;
         }

      }
   }

   public void init(Context context, Handler handler, int messageWhat) {
      this.handler = handler;
      this.messageWhat = messageWhat;
   }

   /**
    * A flush already posted then finds no entry and sends no report.
    */
   public void clearAll() {
      this.counters.clear();
   }

   public void recordView(int key, String category) {
      synchronized(lock) {
         HashMap entries = (HashMap)this.counters.get(category);
         if(entries == null) {
            entries = new HashMap();
            this.counters.put(category, entries);
         }

         StatEntry entry = (StatEntry)entries.get(Integer.valueOf(key));
         if(entry == null) {
            entry = new StatEntry();
            entries.put(Integer.valueOf(key), entry);
         }

         ++entry.views;
         if(!entry.scheduled) {
            this.handler.postDelayed(new StatFlushTask(this, key, category), 500L);
            entry.scheduled = true;
         }

      }
   }

   public void removeCounter(String category) {
      if(this.counters.get(category) != null) {
         this.counters.remove(category);
      }
   }
}
