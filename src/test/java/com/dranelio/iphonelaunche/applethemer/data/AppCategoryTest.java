/*
 * Checks that, after initCategories, a known package gets the localized name of its category, the
 * market package gets the store label, and an unlisted package gets null. Names are compared
 * through context.getString, so the checks hold in any locale.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCategoryTest {
    @Test
    public void knownPackagesGetTheirCategoryName() {
        Context context = RuntimeEnvironment.getApplication();
        AppCategory.initCategories(context);

        AppCategory maps = AppCategory.forPackage("com.google.android.apps.maps");
        assertEquals(context.getString(com.dranelio.iphonelaunche.applethemer.R.string.cat_travel), maps.categoryName);
        assertEquals(context.getString(com.dranelio.iphonelaunche.applethemer.R.string.v8_market),
                AppCategory.forPackage(LauncherItem.MARKET_PACKAGE).categoryName);
        assertNull(AppCategory.forPackage("org.example.unknown"));
    }
}
