/*
 * Passes the label of the AppSearchItem tagged on a clicked view to the page's handleSelection; a
 * view with no tag does nothing.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.util.Log;
import android.view.View;

class SearchAppTextClickListener implements View.OnClickListener {
    final SearchPage page;

    SearchAppTextClickListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        AppSearchItem item = (AppSearchItem) view.getTag();
        Log.v("onclickItem", ">>>>");
        if(item != null) {
            this.page.handleSelection(item.label);
        }

    }
}
