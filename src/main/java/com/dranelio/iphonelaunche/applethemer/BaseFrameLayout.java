/*
 * FrameLayout subclass whose only constructor is protected, so instances come from subclasses.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {
    protected BaseFrameLayout() {
        super(null);
    }
}
