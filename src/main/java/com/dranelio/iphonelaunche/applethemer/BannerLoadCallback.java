package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded banner in its image view, unless the recycled row shows another theme by now.
 */
class BannerLoadCallback implements ImageLoader.LoadCallback {
    final ImageView banner;

    BannerLoadCallback(ImageView banner) {
        this.banner = banner;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        // The tag holds the URL this row wants now. A failed load (null) leaves the current image
        // in place.
        if (bitmap != null && url.equals(banner.getTag())) {
            banner.setImageBitmap(bitmap);
        }
    }
}
