package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * The label-size pick of SettingActivity: index lines up with textSizeLabels and textSizeValues.
 */
class ResultListenerImpl implements ResultListener {
    final SettingActivity owner;

    ResultListenerImpl(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
        // Only the index is kept here; the preference stores textSizeValues[index].
        owner.textSizeIndex = index;
        PrefUtils.putInt(owner, SettingActivity.labelSizeKey, owner.textSizeValues[index]);
    }
}
