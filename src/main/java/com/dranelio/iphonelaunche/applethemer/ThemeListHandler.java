package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * ThemeActivity's results: MSG_SUCCESS a page of online themes loaded, MSG_FAILURE loading failed (the error image
 * shows while no theme is listed; a tap on it retries), 3 the downloaded themes read (obj).
 */
class ThemeListHandler extends Handler {
    final ThemeActivity owner;

    ThemeListHandler(ThemeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case ThemeActivity.MSG_SUCCESS:
            owner.loadingProgress.setVisibility(View.GONE);
            owner.errorImage.setVisibility(View.GONE);
            owner.notifyThemeChanged();
            owner.refreshableView.finishRefreshing();
            break;
        case ThemeActivity.MSG_FAILURE:
            owner.loadingProgress.setVisibility(View.GONE);
            owner.refreshableView.finishRefreshing();
            // The error image shows only if no online theme has loaded, so a failed later page
            // keeps the list.
            if (owner.onlineThemes.isEmpty()) {
                owner.errorImage.setVisibility(View.VISIBLE);
                owner.errorImage.setOnClickListener(owner.refreshClickListener);
            }
            break;
        // obj must be an ArrayList, or the cast throws ClassCastException; the list built on
        // another thread is copied here on the main thread.
        case 3:
            // The old contents are replaced rather than added to.
            owner.localThemes.clear();
            owner.localThemes.addAll((ArrayList) msg.obj);
            owner.notifyThemeChanged();
            break;
        default:
            break;
        }
    }
}
