/*
 * Native ad contract that extends the lifecycle callbacks with one request call taking a listener,
 * two Bundles and request options.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.os.Bundle;

public interface NativeAd extends LifecycleDelegate {
    void requestNativeAd(Context context, NativeAdListener nativeAdListener, Bundle bundle, NativeRequestOptions nativeRequestOptions, Bundle bundle2);
}
