/*
 * Abstract base holding two override flags, both false until set, and an extras Bundle created
 * with each instance; the tracking, click and clean-up methods are empty for subclasses to
 * override, while the flag accessors and getExtras are final.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.os.Bundle;
import android.view.View;

public abstract class AdMapper {
    protected boolean overrideClickHandling = false;
    protected boolean overrideImpressionRecording = false;
    protected Bundle extras = new Bundle();

    public void trackView(View view) {
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public final boolean isOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public void handleClick(View view) {
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public final boolean isOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    /**
     * Returns the field itself, so values put into it change this mapper's extras.
     */
    public final Bundle getExtras() {
        return this.extras;
    }

    public void untrackView(View view) {
    }

    public void cleanUp() {
    }
}
