/*
 * Acts on the ContactSearchItem tagged on a clicked view. A type of 1 passes the number to the
 * page's handleSelection, and any other type places a call to that number.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

class SearchContactClickListener implements View.OnClickListener {
    final SearchPage page;

    SearchContactClickListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        ContactSearchItem item = (ContactSearchItem) view.getTag();
        Log.v("onclickItem", ">>>>");
        if(item != null) {
            Analytics.logEvent("MEDIA_SEARCH");
            if(item.type == 1) {
                this.page.handleSelection(item.number);
            } else {
                // ACTION_CALL dials immediately rather than opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Uri uri = Uri.parse("tel:" + item.number);
                Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                this.page.getContext().startActivity(callIntent);
            }
        }

    }
}
