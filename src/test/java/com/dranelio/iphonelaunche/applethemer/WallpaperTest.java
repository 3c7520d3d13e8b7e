/*
 * Drives the launcher's wallpaper tile. While the wallpaper app is absent, a tap opens its store
 * page; once the app is installed, a tap starts it and the tile draws differently. The online
 * wallpaper screen lists the test backend's three entries, and tapping one hands its bitmap to
 * WallpaperManager. A shadow class captures that bitmap, and native graphics mode gives bitmaps
 * real pixels, so sameAs can compare them with the backend's file.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.WallpaperConfig;
import com.dranelio.iphonelaunche.applethemer.widget.BaseItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest {

    /** Records the wallpaper set (Robolectric's own shadow of it cannot load on SDK 35). */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static so the test can read it without a shadow instance; it is overwritten only by a
         * later call that includes the system flag, so it keeps its value between tests.
         */
        static Bitmap system;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            // The bitmap is recorded only when the flags include FLAG_SYSTEM, so a call for the
            // lock screen alone leaves the captured bitmap as it was.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
                system = bitmap;
            }
            return 1;
        }
    }

    /**
     * Renders the tile into a fresh 200×200 bitmap with the last flag false, so two renderings can
     * be compared pixel by pixel.
     */
    static Bitmap draw(BaseItem tile) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        tile.drawItem(new Canvas(bitmap), new Rect(0, 0, 200, 200), false);
        return bitmap;
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void wallpaperTileOpensStoreUntilInstalledThenStartsApp() {
        String pkg = WallpaperConfig.getWallpaperPackage();
        Launcher launcher = BoostTest.startHome();
        BaseItem tile = launcher.workspace.findItem(LauncherItem.WALLPAPER_ID);
        // Snapshot taken while the wallpaper app is not installed; the last assertion compares it
        // with a rendering made after installation.
        Bitmap masked = draw(tile);

        BoostTest.tap(launcher, LauncherItem.WALLPAPER_ID);
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link names the package and goes on with an hl parameter whose value depends on the
        // locale, so only the prefix is matched.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + pkg + "&hl="));

        // After the install, the same tap must start the app's own activity instead of the store.
        TestSupport.installApp(pkg, pkg + ".Main", "Wallpapers");
        BoostTest.tap(launcher, LauncherItem.WALLPAPER_ID);
        assertEquals(pkg, shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(masked.sameAs(draw(tile)));
    }

    @Test
    public void onlineWallpapersListTheBackendsAndSetTheTappedOne() throws Exception {
        // The backend is stopped in finally, so it goes away even when an assertion fails.
        BackendServer backend = TestSupport.startBackend();
        try {
            // The search page opens the wallpaper tile's item this way.
            Launcher launcher = BoostTest.startHome();
            LauncherItem.onItemClick(launcher, launcher.workspace.findItem(LauncherItem.WALLPAPER_ID).item);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            // Robolectric records started activities instead of launching them, so the recorded
            // intent is replayed through buildActivity to get the real screen.
            WallpaperActivityOnline activity = Robolectric.buildActivity(WallpaperActivityOnline.class, intent).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.wallpaper_list);
            // The rows and their images arrive from the backend after setup. The wait ends only
            // when all three rows exist and the third row's image has a drawable.
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 3
                    && ((ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.wallpaper_image))
                            .getDrawable() != null);
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("Sunset", ((TextView) row.findViewById(R.id.wallpaper_name)).getText().toString());

            // Clicks position 1, the "Sunset" row. The toast marks the end of the work, and only
            // then is the recorded system bitmap compared with w2.png.
            list.performItemClick(row, 1, 1);
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
            assertTrue(BitmapFactory.decodeStream(new FileInputStream("stubs/server/data/wallpapers/w2.png"))
                    .sameAs(RecordingWallpaperManager.system));
        } finally {
            backend.stop();
        }
    }
}
