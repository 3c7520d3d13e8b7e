/*
 * Applies the theme whose id is the tapped cell's tag and shows a success or failure toast.
 * THEME_USE is logged only on success, and ThemeActivity then refreshes its list.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.view.View;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

/**
 * Applies the downloaded theme whose id the tapped view carries as its tag.
 */
class LocalThemeClickListener implements View.OnClickListener {
    final ThemeActivity owner;

    LocalThemeClickListener(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CacheStore.getInstance().applyTheme(owner, (String) v.getTag())) {
            Toast.makeText(owner, R.string.set_theme_success, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("THEME_USE");
        } else {
            Toast.makeText(owner, R.string.set_theme_failed, Toast.LENGTH_SHORT).show();
        }
        // Runs on failure too, so the list redraws either way.
        owner.notifyThemeChanged();
    }
}
