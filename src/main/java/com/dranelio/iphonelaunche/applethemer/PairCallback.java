/*
 * Callback interface that receives two strings through its accept method.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface PairCallback {
    void accept(String str, String str2);
}
