/*
 * Holds one app search result's label and extra text for a search page.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

class AppSearchItem {
   String extra;
   String label;
   final SearchPage page;

   AppSearchItem(SearchPage page) {
      this.page = page;
   }
}
