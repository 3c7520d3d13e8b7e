package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * Saves the picked option; DisplaySettingsActivity shows it again on resume and the home screen
 * reads the key on its own resume.
 */
class PageAppColumnResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    PageAppColumnResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
        // index is a position in the list; the stored value is pageAppColumnOptions[index], not
        // the position.
        PrefUtils.putInt(owner, DisplaySettingsActivity.pageAppColumnKey, owner.pageAppColumnOptions[index]);
    }
}
