/*
 * Callback interface that receives a single AdMarker through its accept method.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface AdCallback {
    void accept(AdMarker adMarker);
}
