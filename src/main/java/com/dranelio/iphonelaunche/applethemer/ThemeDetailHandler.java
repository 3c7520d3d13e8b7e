package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * ThemeDetailActivity's results: MSG_USE the theme file is downloaded (install and use it),
 * MSG_LIKE the like was counted, MSG_DOWNLOAD_FAILED the download failed (the button shows
 * Download again).
 */
class ThemeDetailHandler extends Handler {
    final ThemeDetailActivity owner;

    ThemeDetailHandler(ThemeDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case ThemeDetailActivity.MSG_USE:
            // This runs on the main thread; install comes first so the refresh and useTheme see
            // the installed theme.
            owner.installTheme();
            // the page now shows the downloaded theme, with its version
            owner.refreshThemeInfo();
            owner.useTheme();
            break;
        case ThemeDetailActivity.MSG_LIKE:
            // The key is the theme id plus "|like", so for id "abc" it is "abc|like".
            PrefUtils.putBoolean(owner, owner.theme.themeId + "|like", true);
            owner.likeButton.setImageResource(R.drawable.heart_blue_2);
            owner.canLike = true;
            break;
        case ThemeDetailActivity.MSG_DOWNLOAD_FAILED:
            // Only the button is reset; nothing else marks the failed download.
            owner.updateButtonState();
            break;
        default:
            break;
        }
    }
}
