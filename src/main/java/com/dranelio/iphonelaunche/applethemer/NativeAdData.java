/*
 * Abstract holder whose subclasses supply the ad payload as a plain Object.
 */
package com.dranelio.iphonelaunche.applethemer;

public abstract class NativeAdData {
    protected abstract Object getAdData();
}
