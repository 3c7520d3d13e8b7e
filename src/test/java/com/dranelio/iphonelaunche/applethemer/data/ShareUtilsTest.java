/*
 * Tests two ways ShareUtils shares text, using three fake activities that accept ACTION_SEND with
 * text/plain. The first builds a chooser from every matching target except the Bluetooth one. The
 * second sends directly to the app whose package contains a given name and starts nothing when no
 * package matches.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The activity is set up first, so its package manager is the one ShareUtils queries.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        for (String target : new String[] { "com.android.bluetooth/.opp.BluetoothOppLauncherActivity",
                "com.whatsapp/.ContactPicker", "com.twitter.android/.PostActivity" }) {
            // In flattened form a leading dot in the class part adds the package:
            // "com.whatsapp/.ContactPicker" becomes com.whatsapp.ContactPicker.
            ComponentName component = ComponentName.unflattenFromString(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            // The activity is registered before a filter is attached to it.
            pm.addActivityIfNotPresent(component);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    @Test
    public void chooserOffersEveryTextTargetButBluetooth() {
        ShareUtils.shareTextToApps(activity, "title", "subject", "text");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Set<String> packages = new HashSet<>();
        // The chooser splits its targets between EXTRA_INTENT and EXTRA_INITIAL_INTENTS, so both
        // are gathered into one set, which must hold exactly the two non-Bluetooth packages.
        packages.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            packages.add(((Intent) p).getPackage());
        }
        assertEquals(new HashSet<>(Arrays.asList("com.whatsapp", "com.twitter.android")), packages);
    }

    @Test
    public void targetAppIsPickedByNameOrNothingStarts() {
        ShareUtils.shareToTargetApp(activity, "twitter", "subject", "text", null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", share.getPackage());
        // The text sent is ShareUtils.shareText, not the "text" argument passed in.
        assertEquals(ShareUtils.shareText, share.getStringExtra(Intent.EXTRA_TEXT));

        // No registered package matches "plus", so no activity is started.
        ShareUtils.shareToTargetApp(activity, "plus", "subject", "text", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
