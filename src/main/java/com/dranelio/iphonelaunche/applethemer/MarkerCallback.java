/*
 * Callback interface that receives a single Marker through its accept method.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface MarkerCallback {
    void accept(Marker marker);
}
