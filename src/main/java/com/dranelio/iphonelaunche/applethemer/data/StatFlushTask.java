/*
 * Runs on the StatCounter's handler 500 ms after a key's first unflushed record, settling its
 * counts under the shared lock and reporting the category total.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.os.Message;

import java.util.HashMap;

class StatFlushTask implements Runnable {
   final StatCounter counter;
   String category;
   int key;

   public StatFlushTask(StatCounter counter, int key, String category) {
      this.counter = counter;
      this.key = key;
      this.category = category;
   }

   @Override
   public void run() {
      synchronized(StatCounter.lock) {
         HashMap entries = (HashMap)this.counter.counters.get(this.category);
         if(entries != null) {
            StatEntry entry = (StatEntry)entries.get(Integer.valueOf(this.key));
            if(entry != null) {
               // When clicks are at least equal to views, the clicks are added to total; for
               // example, 3 clicks and 1 view add 3. When views outnumber clicks, the entry is
               // zeroed and removed, dropping its earlier total from the category.
               if(entry.clicks - entry.views >= 0) {
                  entry.total += entry.clicks;
                  entry.clicks = 0;
                  entry.views = 0;
               } else {
                  entry.total = 0;
                  entry.views = 0;
                  entry.clicks = 0;
                  entries.remove(Integer.valueOf(this.key));
               }

               // Clearing scheduled lets the next record post a new flush; a report goes out in
               // both branches.
               entry.scheduled = false;
               StatReport report = new StatReport();
               report.category = this.category;
               report.total = this.counter.totalCount(this.category);
               Message message = Message.obtain();
               message.what = this.counter.messageWhat;
               message.obj = report;
               this.counter.handler.sendMessage(message);
            }
         }

      }
   }
}
