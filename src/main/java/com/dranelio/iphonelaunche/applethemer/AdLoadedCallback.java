/*
 * Callback interface that receives an AdResponse through its accept method.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface AdLoadedCallback {
    void accept(AdResponse adResponse);
}
