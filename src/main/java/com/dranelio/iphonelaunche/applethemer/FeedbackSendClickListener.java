package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * Sends the typed message and empties the box; an empty message is not sent.
 */
class FeedbackSendClickListener implements View.OnClickListener {
    final FeedBackActivity owner;

    FeedbackSendClickListener(FeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so text of only spaces counts as empty. That text stays in the box.
        String content = owner.contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        // The box is emptied before the send starts.
        owner.contentEdit.setText("");
        owner.sendFeedback(content);
    }
}
