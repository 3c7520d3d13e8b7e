/*
 * Single-method interface that receives an Android Context to initialize with.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;

public interface SdkInitializer {
    void initialize(Context context);
}
