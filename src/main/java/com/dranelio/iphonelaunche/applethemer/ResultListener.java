package com.dranelio.iphonelaunche.applethemer;

/**
 * Receives the position that the user picked in SingleSelectActivity.
 */
interface ResultListener {
    /**
     * index is the tapped position in SingleSelectActivity's items, counted from 0.
     */
    void onResult(int index);
}
