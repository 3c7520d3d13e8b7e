/*
 * Callback interface that receives a new integer offset each time it is reported.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

public interface OffsetListener {
    void onOffsetChanged(int offset);
}
