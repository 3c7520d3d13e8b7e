package com.dranelio.iphonelaunche.applethemer;

import android.widget.CompoundButton;

import com.dranelio.iphonelaunche.applethemer.data.HiddenAppManager;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

/**
 * A row's check hides (checked) or shows the app of that row, whose item is the check's tag.
 */
class HideAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HideAppActivity owner;

    HideAppCheckListener(HideAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The change is saved at once.
        HiddenAppManager.getInstance().setHidden(owner, (LauncherItem) buttonView.getTag(), isChecked);
        // appsChanged records that at least one app changed state on this screen.
        owner.appsChanged = true;
        // The hidden view drops an app that is shown again.
        if (owner.hiddenMode) {
            owner.loadHiddenApps();
        }
    }
}
