/*
 * Holds a contact search result: its label and number, plus a type that decides whether a click
 * selects or calls.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

class ContactSearchItem {
   String label;
   String number;
   final SearchPage page;
   int type;

   ContactSearchItem(SearchPage page) {
      this.page = page;
   }
}
