package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.widget.RoundProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.FreeingActivityManager.class)
public class BoostTest {
    static final long MB = 1024 * 1024;

    /** Each package stopped frees 50 MB. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        static final List<String> killed = new ArrayList<String>();
        static final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            memory.availMem += 50 * MB;
        }
    }

    /** The home screen as the home button starts it, with the activities it started at once dropped. */
    static Launcher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Launcher launcher = TestSupport.launch(home).get();
        TestSupport.waitFor(() -> launcher.hasLoaded);
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        return launcher;
    }

    static void tap(Launcher launcher, String id) {
        Rect rect = launcher.workspace.findItem(id).getIconRect();
        long now = SystemClock.uptimeMillis();
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        TestSupport.idle();
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void boostFreesMemoryAndPopupCountsDown() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.installApp("com.example.other", "com.example.other.Main", "Other");
        Launcher launcher = startHome();
        FreeingActivityManager.memory.totalMem = 1000 * MB;
        FreeingActivityManager.memory.availMem = 300 * MB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(FreeingActivityManager.memory);

        tap(launcher, LauncherItem.BOOST_ID);
        assertEquals(Arrays.asList("com.example.other"), FreeingActivityManager.killed);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PopBoostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("50MB", started.getStringExtra("releasedMen"));

        PopBoostActivity popup = Robolectric.buildActivity(PopBoostActivity.class, started).setup().get();
        assertEquals("50MB", ((TextView) popup.findViewById(R.id.free_memory_txt)).getText().toString());
        assertTrue(((ViewGroup) popup.findViewById(R.id.ad_layout)).getChildAt(0) instanceof FacebookBannerAd);
        RoundProgressBar bar = (RoundProgressBar) popup.findViewById(R.id.progressbar_round);
        // 350 of 1000 MB are free now: the ring runs from 100 down past 35.
        TestSupport.waitFor(() -> popup.handler.hasMessages(popup.refreshWhat));
        float[] sweep = new float[1];
        bar.draw(new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweep[0] = sweepAngle;
            }
        });
        assertTrue(sweep[0] < 3.6f * 35 && sweep[0] >= 3.6f * 32);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(popup.isFinishing());
        assertEquals(1, PrefUtils.getInt(app, "SHOW_GUIDE_TOUCH", 0));

        PopBoostActivity tapped = Robolectric.buildActivity(PopBoostActivity.class, started).setup().get();
        tapped.findViewById(R.id.pop_frame_ly).performClick();
        assertTrue(tapped.isFinishing());
    }
}
