/*
 * Launches the app whose LauncherItem is tagged on the clicked view, after logging the search and
 * adding the item to recents. Built-in items go through LauncherItem's own click handling. Other
 * items are started by package and activity name as a new task.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Intent;
import android.view.View;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

class SearchAppClickListener implements View.OnClickListener {
    final SearchPage page;

    SearchAppClickListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        LauncherItem item = (LauncherItem) view.getTag();
        // Views with no tag are ignored, so nothing is logged or recorded for them.
        if(item != null) {
            Analytics.logEvent("APP_SEARCH");
            AppRepository.getInstance().addRecent(item);
            Intent launchIntent = new Intent();
            if(item.builtIn) {
                LauncherItem.onItemClick(this.page.launcher, item);
            } else {
                launchIntent.setClassName(item.packageName, item.activityName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(launchIntent != null) {
                    this.page.getContext().startActivity(launchIntent);
                }
            }
        }

    }
}
