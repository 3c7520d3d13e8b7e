package com.dranelio.iphonelaunche.applethemer.widget;

/**
 * Runs when a finger has stayed down long enough: the layer's long press.
 */
class LongPressTask implements Runnable {
    final ScrollLayer layer;

    LongPressTask(ScrollLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // Runs only if no move past the slop, up or cancel removed it first.
        layer.fireLongPress();
    }
}
