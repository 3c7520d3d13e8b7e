package com.dranelio.iphonelaunche.applethemer;

/**
 * Callback interface that receives an AdMarker together with an error message string.
 */
public interface AdFailureCallback {
    void accept(AdMarker adMarker, String errorMessage);
}
