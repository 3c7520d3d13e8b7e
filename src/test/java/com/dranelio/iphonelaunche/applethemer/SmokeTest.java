package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void settingsOpens() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.hide_app));
    }
}
