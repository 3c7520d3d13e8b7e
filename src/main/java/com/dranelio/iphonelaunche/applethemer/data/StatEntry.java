/*
 * Per-key counts: clicks and views awaiting a flush, the flushed total, and whether a flush is
 * posted.
 */
package com.dranelio.iphonelaunche.applethemer.data;

public class StatEntry {
   public int clicks;
   public boolean scheduled;
   public int total;
   public int views;
}
