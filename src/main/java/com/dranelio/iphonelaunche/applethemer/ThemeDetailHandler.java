package com.dranelio.iphonelaunche.applethemer;

import android.os.Handler;
import android.os.Message;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

/**
 * ThemeDetailActivity's results: 1 the theme file is downloaded (install and use it), 3 the like
 * was counted, 5 the download failed (the button shows Download again).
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
        case 1:
            owner.installTheme();
            // the page now shows the downloaded theme, with its version
            owner.refreshThemeInfo();
            owner.useTheme();
            break;
        case 3:
            PrefUtils.putBoolean(owner, owner.theme.themeId + "|like", true);
            owner.likeButton.setImageResource(R.drawable.heart_blue_2);
            owner.canLike = true;
            break;
        case 5:
            owner.updateButtonState();
            break;
        default:
            break;
        }
    }
}
