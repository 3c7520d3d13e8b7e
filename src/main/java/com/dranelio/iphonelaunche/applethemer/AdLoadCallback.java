package com.dranelio.iphonelaunche.applethemer;

/**
 * Callback interface that receives an AdRequest through its accept method.
 */
public interface AdLoadCallback {
    void accept(AdRequest adRequest);
}
