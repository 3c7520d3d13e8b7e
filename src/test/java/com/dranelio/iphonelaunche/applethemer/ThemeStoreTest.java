/*
 * Robolectric tests of the theme store against the local backend: the paged list with
 * pull-to-refresh and an error retry, and the theme page's download, use, like and update. They
 * also cover the downloaded-themes screen and the new-version badge on the launcher's theme tile.
 * Each test serves either the bundled data or a temporary copy that setVersion edits. The @After
 * methods close any launchers, stop the backend and delete that copy. Helpers dispatch touch
 * events, advance the paused main looper's clock, and hold the port with a socket that drops every
 * connection to simulate a backend that is down.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;
import com.dranelio.iphonelaunche.applethemer.widget.BaseItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreTest {
    /**
     * Stays null in tests that never start a backend, which is why stopBackend checks it.
     */
    private BackendServer backend;
    /**
     * A per-instance temporary folder, unique by nanoTime; only startBackendOnCopy fills it.
     */
    private final File data = new File(System.getProperty("java.io.tmpdir"), "themes-" + System.nanoTime());

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @After
    public void stopBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        // Runs whether or not a copy was made; with no folder there, rm -rf has nothing to remove.
        new ProcessBuilder("rm", "-rf", data.getPath()).start().waitFor();
    }

    /** Holds the backend's port, dropping every connection: the backend is down. */
    private static ServerSocket downBackend() throws Exception {
        // Retries every 500 ms while another process holds the port, with no deadline, unlike
        // TestSupport.startBackend.
        while (true) {
            try {
                final ServerSocket socket = new ServerSocket(TestSupport.BACKEND_PORT, 50, InetAddress.getLoopbackAddress());
                new Thread(() -> {
                    try {
                        while (true) {
                            // Each client connects and then has its connection closed with no
                            // reply, so requests fail. Closing the server socket makes accept
                            // throw, which ends this thread.
                            socket.accept().close();
                        }
                    } catch (Exception e) {
                        // closed
                    }
                }).start();
                return socket;
            } catch (BindException e) {
                Thread.sleep(500);
            }
        }
    }

    /** The backend, from a copy of its data that the test may change. */
    private BackendServer startBackendOnCopy() throws Exception {
        // The target folder does not exist yet, so cp -r creates it as the copy, giving
        // data/themes/<id>/... directly.
        new ProcessBuilder("cp", "-r", "stubs/server/data", data.getPath()).start().waitFor();
        return TestSupport.startBackend(data);
    }

    private void setVersion(String id, String from, String to) throws Exception {
        Path json = new File(data, "themes/" + id + "/theme.json").toPath();
        // A plain text replace of the exact "version":"from" with no spaces; if the file is
        // written differently, nothing changes and no error is raised.
        Files.write(json, new String(Files.readAllBytes(json), "UTF-8")
                .replace("\"version\":\"" + from + "\"", "\"version\":\"" + to + "\"").getBytes("UTF-8"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shows(ImageView view, Bitmap bitmap) {
        // sameAs compares size, config and every pixel, so this holds only once the exact image
        // has been set, not a placeholder.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(bitmap);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the same down and event time, x fixed at 100 and meta state 0; only the
        // action and y vary between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    private static void idleFor(int millis) {
        // Advances the paused main looper's clock and runs every task that falls due within that
        // time, for example delayed animations or loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Two themes a row with banners; next page at the end; pull-down reloads page one; error image retries. */
    @Test
    public void storeListsPagesRefreshesAndRetries() throws Exception {
        // The first load meets the dropping socket and fails, so the error image shows; closing
        // the socket and starting the real backend then lets the click on that image retry.
        ServerSocket down = downBackend();
        final ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final ListView list = store.themeListView;
        TestSupport.waitFor(() -> store.errorImage.getVisibility() == View.VISIBLE);
        down.close();
        backend = TestSupport.startBackend();
        store.errorImage.performClick();
        // Two adapter rows mean four themes on page one, two per row, as the later add-then-remove
        // at index 4 also assumes.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Classic Light", text(row.findViewById(R.id.theme_cell_left), R.id.theme_name));
        assertEquals("Midnight", text(row.findViewById(R.id.theme_cell_right), R.id.theme_name));
        final ImageView banner = (ImageView) row.findViewById(R.id.theme_cell_right).findViewById(R.id.theme_banner);
        // The banner loads asynchronously; a bitmap width of 180 is taken as the downloaded banner
        // having replaced what was shown before.
        TestSupport.waitFor(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 180);
        // the loader fills the themes on its own thread: the rows change only when the list is
        // told, also when the list is moved meanwhile (as the pull-down header does)
        store.onlineThemes.add(store.onlineThemes.get(0));
        // The layout falls while the themes briefly number five; adding then removing leaves the
        // data as it was, so the rows seen next are unchanged.
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        store.onlineThemes.remove(4);

        // at rest at the end: page two (the fifth theme) is added
        list.setSelection(1);
        idleFor(1000);
        // No real fling happens, so the scroll listener is called directly with IDLE once the last
        // row is selected and settled.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        View last = list.getAdapter().getView(2, null, list);
        // The fifth theme sits alone on the third row, and its empty right cell is INVISIBLE,
        // keeping its space rather than collapsing.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.theme_cell_right).getVisibility());

        // pulled down at the top and released: page one again, then the header hides
        list.setSelection(0);
        idleFor(1000);
        final View header = store.refreshableView.getChildAt(0);
        // The header's top margin at rest, negative since the header sits above the list. The pull
        // below goes to 50 - 6 * hidden: with hidden at -60, moves run from y 100 to 400 in steps
        // of 50 and the release comes at 410.
        final int hidden = ((MarginLayoutParams) header.getLayoutParams()).topMargin;
        touch(list, MotionEvent.ACTION_DOWN, 50);
        // the list takes the first moves as its own scroll, then hands the pull to the header
        for (int y = 100; y <= 50 - 6 * hidden; y += 50) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        assertEquals(store.getString(R.string.release_to_refresh), text(header, R.id.refresh_text));
        touch(list, MotionEvent.ACTION_UP, 50 - 6 * hidden);
        // Page one again gives two rows, the third row from page two is gone, and the header's
        // margin returns to its resting value.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2
                && ((MarginLayoutParams) header.getLayoutParams()).topMargin == hidden);
        assertEquals(2, store.pageNumber);
    }

    /** Opens the store's online theme t2 by its tile, which comes after any downloaded one. */
    private static ThemeDetailActivity openSecondTheme() {
        final ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        TestSupport.waitFor(() -> store.themeListView.getAdapter().getCount() > 1);
        // Downloaded themes come first, so t2's position varies; every row is built with getView
        // and the last cell tagged "t2" wins. If none matches, online stays null and the click
        // throws.
        View online = null;
        for (int row = 0; row < store.themeListView.getAdapter().getCount(); row++) {
            View cells = store.themeListView.getAdapter().getView(row, null, store.themeListView);
            for (int id : new int[] { R.id.theme_cell_left, R.id.theme_cell_right }) {
                online = "t2".equals(cells.findViewById(id).getTag()) ? cells.findViewById(id) : online;
            }
        }
        online.performClick();
        // Robolectric records the started intent rather than opening the activity, so the test
        // builds the detail page from that intent itself.
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals("t2", intent.getStringExtra(ThemeActivity.THEME_ID_KEY));
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    /** Details; Download then Use; Use applies it under the launcher's dialog; Like once; newer version: Update. */
    @Test
    public void themePageDownloadsUsesLikesAndUpdates() throws Exception {
        // A copy, because this test later raises t2's version with setVersion and the like count
        // changes on the backend.
        backend = startBackendOnCopy();
        final ThemeDetailActivity page = openSecondTheme();
        View root = page.getWindow().getDecorView();
        assertEquals("Midnight", text(root, R.id.title));
        assertTrue(text(root, R.id.description).startsWith("A dark navy theme"));
        String size = text(root, R.id.theme_size);
        assertTrue(size.endsWith("K"));
        assertEquals("0", text(root, R.id.theme_download_num));
        // Gallery previews appear after a delay, so the clock is moved on before counting
        // children; the last preview's pixels are then matched against the file on disk.
        idleFor(600);
        final LinearLayout gallery = (LinearLayout) page.findViewById(R.id.gallery);
        assertEquals(2, gallery.getChildCount());
        final Bitmap preview = BitmapFactory.decodeFile(data + "/themes/t2/previews/2.png");
        TestSupport.waitFor(() -> shows((ImageView) gallery.getChildAt(1), preview));

        // Download fetches the file and uses it: current theme, launcher reset, button In use
        final TextView button = (TextView) page.findViewById(R.id.download_btn);
        // Before a download, the button reads the download-and-use text followed by the theme size
        // in parentheses.
        assertEquals(page.getString(R.string.theme_btn_download_and_use) + "(" + size + ")", button.getText().toString());
        button.performClick();
        assertEquals(page.getString(R.string.theme_btn_downloading), button.getText().toString());
        TestSupport.waitFor(() -> button.getText().toString().equals(page.getString(R.string.theme_btn_Using)));
        CacheStore store = CacheStore.getInstance();
        assertEquals("t2", store.getCurrentThemeId());
        assertNotNull(store.getThemeFilePath("t2"));
        assertEquals(page.getString(R.string.set_theme_success), ShadowToast.getTextOfLatestToast());
        // get(0) relies on the reset being the first broadcast sent in this test.
        assertEquals(Launcher.RESET_ACTION, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // the home screen comes back with its icons and popup colours, under a dialog
        Bitmap icon = BitmapFactory.decodeFile(data + "/themes/t2/icons/app_theme.png");
        // With the theme in use, loadDrawable gives the theme's icon while loadRaw gives the
        // built-in one, so only the first matches the file.
        assertTrue(store.loadDrawable(R.drawable.app_theme).sameAs(icon));
        assertFalse(store.loadRaw(R.drawable.app_theme).sameAs(icon));
        assertEquals("#1a1a2e", store.getBackgroundColor());
        assertEquals(0, store.getRowDivider());
        Launcher launcher = TestSupport.launch(null).get();
        // checkSwitchTheme shows a dialog over the launcher, and two seconds of looper time are
        // enough for it to close.
        launcher.checkSwitchTheme();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idleFor(2000);
        assertFalse(dialog.isShowing());

        // Like counts once and turns the heart
        final ImageView heart = (ImageView) page.findViewById(R.id.btn_theme_like);
        final Bitmap liked = BitmapFactory.decodeResource(page.getResources(), R.drawable.heart_blue_2);
        assertFalse(shows(heart, liked));
        // while the backend is down the like fails, and may be tried again
        backend.stop();
        // With the backend stopped the like fails, and canLike turning true again is what allows
        // the retry after the restart.
        heart.performClick();
        TestSupport.waitFor(() -> page.canLike);
        backend = TestSupport.startBackend(data);
        heart.performClick();
        TestSupport.waitFor(() -> shows(heart, liked));
        // A second like after a success is refused with the like_failed toast and never reaches
        // the backend.
        heart.performClick();
        assertEquals(page.getString(R.string.like_failed), ShadowToast.getTextOfLatestToast());
        JSONObject list = new JSONObject(HttpUtils.get(page.getString(R.string.server_url) + "theme/list"));
        // The list's "data" field is a JSON string whose own "data" array holds t2 at index 1; its
        // like count of 1 shows only the one successful click was counted.
        assertEquals(1, new JSONObject(list.getString("data")).getJSONArray("data").getJSONObject(1).getInt("like"));

        // a newer version on the backend: Update, which downloads and uses it
        setVersion("t2", "2", "3");
        final ThemeDetailActivity again = openSecondTheme();
        final TextView update = (TextView) again.findViewById(R.id.download_btn);
        assertEquals(again.getString(R.string.theme_btn_update), update.getText().toString());
        update.performClick();
        TestSupport.waitFor(() -> update.getText().toString().equals(again.getString(R.string.theme_btn_Using)));
        assertEquals("3", store.getTheme("t2").version);
    }

    /** The store and its button's screen list the downloaded themes; a tap applies one. */
    @Test
    public void downloadedThemesScreenListsAndAppliesOne() throws Exception {
        // The bundled data is enough, since this test edits nothing on the backend.
        backend = TestSupport.startBackend();
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        store.findViewById(R.id.selector_downloaded).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        ThemeLocalDownloadActivity none = Robolectric.buildActivity(ThemeLocalDownloadActivity.class, intent).setup().get();
        // Before any theme is downloaded, the screen shows its empty view.
        assertEquals(View.VISIBLE, none.findViewById(R.id.local_theme_empty).getVisibility());

        for (String id : new String[] { "t1", "t3" }) {
            String path = StorageUtils.getThemeDir() + File.separator + id + ".theme";
            // download returns 1 here on success; each file goes into the theme folder, and
            // addDownloadedTheme then registers it under its id.
            assertEquals(1, HttpUtils.download(store.getString(R.string.server_url) + "theme/file/" + id + ".theme", path));
            CacheStore.getInstance().addDownloadedTheme(path, id);
        }
        // the store lists them before the online themes; a tap applies one
        final ThemeActivity again = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The store is rebuilt so its list includes the two downloaded themes, with Classic Light
        // (t1) in the first row's left cell.
        TestSupport.waitFor(() -> again.themeListView.getAdapter().getCount() == 3 && again.themeListView.getChildCount() > 0);
        View classic = again.themeListView.getChildAt(0).findViewById(R.id.theme_cell_left);
        assertEquals("Classic Light", text(classic, R.id.theme_name));
        classic.performClick();
        assertEquals("t1", CacheStore.getInstance().getCurrentThemeId());
        // Reuses the intent captured from the store's button earlier, now with two downloaded
        // themes to list.
        ThemeLocalDownloadActivity screen = Robolectric.buildActivity(ThemeLocalDownloadActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.local_theme_list);
        assertEquals(2, list.getAdapter().getCount());
        // The items are theme names in the order they were added, so index 1 is Mint Garden, theme
        // t3.
        assertEquals("Mint Garden", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertEquals("t3", CacheStore.getInstance().getCurrentThemeId());
        assertEquals(screen.getString(R.string.set_theme_success), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast, not the first, is checked, since the tap on Classic Light already
        // sent one.
        assertEquals(Launcher.RESET_ACTION, sent.get(sent.size() - 1).getAction());
    }

    /**
     * Runs the check on its own thread but waits for it with join; idling afterwards lets what the
     * thread posted to the main looper reach the tile.
     */
    private static void checkNewThemes(Launcher launcher) throws Exception {
        Thread check = new NewThemeCheckThread(launcher);
        check.start();
        check.join();
        TestSupport.idle();
    }

    /** A new theme version on the backend marks the theme tile; opening the store clears it. */
    @Test
    public void newThemeVersionPutsNoticeOnThemeTile() throws Exception {
        backend = startBackendOnCopy();
        final Launcher launcher = TestSupport.launch(null).get();
        TestSupport.waitFor(() -> launcher.hasLoaded);
        // The theme tile is found by its fixed id rather than by position.
        BaseItem tile = launcher.workspace.findItem(LauncherItem.THEME_ID);
        checkNewThemes(launcher);
        // Nothing in the store has been seen yet, so the check puts a badge of 1 on the tile.
        assertEquals(1, TestSupport.badge(tile));

        // the tile opens the store, which records the version seen
        tile.onItemClick(0, 0);
        // The click clears the badge at once, before the store is opened.
        assertEquals(0, TestSupport.badge(tile));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening the store records the versions seen, so hasNewTheme is false and a new check
        // leaves no badge.
        Robolectric.buildActivity(ThemeActivity.class, intent).setup();
        assertFalse(ThemeActivity.hasNewTheme());
        checkNewThemes(launcher);
        assertEquals(0, TestSupport.badge(tile));

        // a theme's new version on the backend: the notice comes back
        setVersion("t3", "1", "2");
        checkNewThemes(launcher);
        assertTrue(ThemeActivity.hasNewTheme());
        assertEquals(1, TestSupport.badge(tile));
    }
}
