package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * Saves the picked page effect and hands it to AppRepository at once.
 */
class EffectResultListener implements ResultListener {
    final DisplaySettingsActivity owner;

    EffectResultListener(DisplaySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int index) {
        // The stored value is the option itself, not the picked index.
        PrefUtils.putInt(owner, DisplaySettingsActivity.effectTypeKey, owner.effectOptions[index]);
        // AppRepository gets the same value straight away, not only through the saved key.
        AppRepository.setEffectType(owner.effectOptions[index]);
    }
}
