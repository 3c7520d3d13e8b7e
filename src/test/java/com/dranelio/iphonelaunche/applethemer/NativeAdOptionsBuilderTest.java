/*
 * Checks that build snapshots the builder: setters called afterwards change later builds but not
 * options already built.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NativeAdOptionsBuilderTest {
    @Test
    public void buildKeepsTheSettingsOfThatMoment() {
        NativeAdOptionsBuilder builder = new NativeAdOptionsBuilder().setAdChoicesPlacement(2)
                .setRequestMultipleImages(true);
        NativeAdOptions options = builder.build();
        builder.setAdChoicesPlacement(3).setImageOrientation(2);
        assertEquals(2, options.getAdChoicesPlacement());
        // Image orientation was never set, so 1 is the default carried into the options.
        assertEquals(1, options.getImageOrientation());
        assertTrue(options.shouldRequestMultipleImages());
        assertEquals(3, builder.build().getAdChoicesPlacement());
    }
}
