// Stand-in for the banner-ad SDK's banner view, which can't be had here: an empty view as high as
// its ad size, which loads nothing and reports no events.
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FacebookBannerAd extends View {
    private PopBoostItemListener listener;

    public FacebookBannerAd(Context context, String placementId, AdSizes size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(size.height * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(PopBoostItemListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }
}
