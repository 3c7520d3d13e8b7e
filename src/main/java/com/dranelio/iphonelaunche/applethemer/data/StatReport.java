/*
 * Message payload carrying a category name and its summed flushed total.
 */
package com.dranelio.iphonelaunche.applethemer.data;

public class StatReport {
   public String category;
   public int total;
}
