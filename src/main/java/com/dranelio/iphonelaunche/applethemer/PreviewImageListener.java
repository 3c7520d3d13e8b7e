/*
 * Image-loader callback that puts a loaded preview into its ImageView; a null bitmap leaves the
 * view's current image in place.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PreviewImageListener implements ImageLoader.LoadCallback {
    final ThemeDetailActivity owner;
    final ImageView view;

    PreviewImageListener(ThemeDetailActivity owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
