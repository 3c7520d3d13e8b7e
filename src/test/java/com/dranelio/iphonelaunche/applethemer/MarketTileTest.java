/*
 * Runs the market tile against the stub backend. The launcher fetches a promotion and stores its
 * package, title, icon file and check date. The tile then opens a store page or starts the
 * promoted app, depending on whether that app is installed. The test then checks that a second
 * check on the same day, and a promotion whose icon cannot be decoded, both leave the tile as it
 * was. Native graphics mode makes BitmapFactory decode real image files.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import backend.BackendServer;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.widget.MarketItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTileTest {
    /**
     * The package the stub backend promotes.
     */
    static final String PROMOTED = "com.vshare.market.lite";

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void marketTileTakesPromotionOnceADayAndOpensIt() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            Launcher launcher = BoostTest.startHome();
            // Both prefs are written once the first promotion and the ad settings have arrived.
            TestSupport.waitFor(() -> PrefUtils.getString(launcher, "last_update_market", null) != null
                    && PrefUtils.getString(launcher, "AdSource", null) != null);
            // The ad source must be one of two known values.
            assertTrue(Arrays.asList("facebook", "admob").contains(PrefUtils.getString(launcher, "AdSource", null)));
            MarketItem market = (MarketItem) launcher.workspace.findItem(LauncherItem.MARKET_PACKAGE);
            assertEquals("vShare Market", market.item.title);
            assertEquals(PROMOTED, LauncherItem.getMarketPackage(launcher));
            assertTrue(new File(MarketItem.getMarketIconPath()).isFile());

            // Not installed: the tap opens the download page.
            BoostTest.tap(launcher, LauncherItem.MARKET_PACKAGE);
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The app is not installed, so the tap opens the package's store details page instead.
            assertEquals("https://play.google.com/store/apps/details?id=" + PROMOTED, opened.getDataString());

            // Installed: the tap starts it.
            TestSupport.installApp(PROMOTED, PROMOTED + ".SplashActivity", "vShare");
            BoostTest.tap(launcher, LauncherItem.MARKET_PACKAGE);
            assertEquals(PROMOTED, shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

            // A second check on the same day asks the backend nothing.
            String checked = PrefUtils.getString(launcher, "last_update_market", null);
            // A sentinel title that a refetch by checkUpdate would overwrite.
            market.item.title = "unchanged";
            market.checkUpdate(launcher);
            // checkUpdate works in the background; the sleep lets it finish, and idle runs
            // anything it posted to the main thread.
            Thread.sleep(1000);
            TestSupport.idle();
            assertEquals("unchanged", market.item.title);
            assertEquals(checked, PrefUtils.getString(launcher, "last_update_market", null));

            // A new promotion whose icon is no picture changes nothing.
            File data = Files.createTempDirectory("market").toFile();
            new File(data, "ad").mkdir();
            Files.write(new File(data, "ad/other.png").toPath(), "no picture".getBytes());
            Files.write(new File(data, "promotion.json").toPath(), ("{\"promotions\":[{\"update_time\":\"2025-01-01\","
                    + "\"name\":\"Other\",\"activity\":\"org.other.Main\",\"package\":\"org.other\",\"icon\":\"other.png\"}]}").getBytes());
            backend.stop();
            backend = TestSupport.startBackend(data);
            // Resetting the date to "0" makes the next check go to the backend again.
            PrefUtils.putString(launcher, "last_update_market", "0");
            market.checkUpdate(launcher);
            Thread.sleep(1000);
            assertEquals(PROMOTED, LauncherItem.getMarketPackage(launcher));
            // The earlier icon file still decodes, so the text file did not replace it.
            assertTrue(BitmapFactory.decodeFile(MarketItem.getOriginIconPath()) != null);
        } finally {
            backend.stop();
        }
    }
}
