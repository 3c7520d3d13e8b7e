/*
 * Serializable file search result: path, MIME type, title and summary, plus a kind where 1 means
 * share on click and any other value means view.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import java.io.Serializable;

class FileSearchItem implements Serializable {
   int id;
   int kind;
   String mimeType;
   String path;
   final SearchPage page;
   String summary;
   String title;

   FileSearchItem(SearchPage page) {
      this.page = page;
   }
}
