// Stand-in for the banner-ad SDK's banner view, which can't be had here: an empty view that loads
// nothing and reports no events.
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.view.View;

public class FacebookBannerAd extends View {
    private PopBoostItemListener listener;

    public FacebookBannerAd(Context context, String placementId, AdSizes size) {
        super(context);
    }

    public void setAdListener(PopBoostItemListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }
}
