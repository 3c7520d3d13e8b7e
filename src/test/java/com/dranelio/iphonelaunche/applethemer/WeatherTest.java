/*
 * Tests the weather feature against a test backend that is started once for the whole class. The
 * tests cover the temperature and icon the tile draws, a tap that leads either to the forecast or
 * to the city list, the settings screen's saved cities and temperature unit, and city search while
 * typing. Expected texts are computed from the same backend through weather() instead of being
 * fixed numbers. Helpers reset static state such as CityDatabase.status before waiting on it. One
 * test stops the shared backend and starts a new one in the same field.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.CityDatabase;
import com.dranelio.iphonelaunche.applethemer.data.CityDbUpdater;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;
import com.dranelio.iphonelaunche.applethemer.widget.BaseItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    static BackendServer backend;
    Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Downloads the city database as the launcher does: its address, then the file. */
    void readyCityDatabase() {
        // Resetting to 0 makes the wait for 1 meaningful; a status of 1 left by an earlier test
        // would otherwise end the wait at once.
        CityDatabase.status = 0;
        CityDbUpdater.getInstance().startDownload(app);
        // The address must be stored under cityDbUrlKey before isCityDatabaseReady is called; the
        // wait for status 1 then covers the file download.
        TestSupport.waitFor(() -> PrefUtils.getString(app, CityDbUpdater.cityDbUrlKey, null) != null);
        CityDatabase.getInstance().isCityDatabaseReady();
        TestSupport.waitFor(() -> CityDatabase.status == 1);
    }

    static JSONObject weather(String city) throws Exception {
        // Returns only the response's data object, from which tests read "current" and "forecast"
        // to build their expected texts.
        return new JSONObject(HttpUtils.get(AppConstants.getWeatherUrl() + "?city=" + city)).getJSONObject("data");
    }

    /** The texts the tile draws; the canvas description names the bitmaps. */
    static ArrayList<String> draw(BaseItem tile, StringBuilder bitmaps) {
        // A 96×96 software canvas whose shadow records each draw call. Appending its description
        // into the caller's builder accumulates across calls, so a polled draw leaves the bitmaps
        // of every attempt in the builder.
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        tile.drawItem(canvas, new Rect(0, 0, 96, 96), false);
        bitmaps.append(shadowOf(canvas).getDescription());
        ArrayList<String> texts = new ArrayList<String>();
        // Collects every text the tile drew, in drawing order.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static ArrayList<String> rows(ListAdapter adapter, ListView list) {
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter view is cast straight to TextView, so this helper suits only lists
            // whose rows are plain text views.
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    static ListView list(CityListActivity screen, int count) {
        ListView list = screen.findViewById(R.id.list);
        // The list fills or filters in the background, so the helper waits for an exact count: 32
        // for the full list, fewer after a search.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    static void pick(ListView list, String row) {
        // The row's text must be in the list; its position is found in freshly built views and the
        // view for that position is clicked.
        list.getAdapter().getView(rows(list.getAdapter(), list).indexOf(row), null, list).performClick();
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void tileShowsWeatherAndTapOpensWeatherOrCityList() throws Exception {
        LocationHelper.getInstance().saveCity(app, "Tokyo", "Japan");
        Launcher launcher = TestSupport.launch(null).get();
        // The weather tile appears some time after launch, so the test waits for it before using
        // it.
        TestSupport.waitFor(() -> launcher.workspace.findItem(LauncherItem.WEATHER_ID) != null);
        BaseItem tile = launcher.workspace.findItem(LauncherItem.WEATHER_ID);

        TaskScheduler.getInstance().schedule(launcher, launcher.handler, 6);
        JSONObject now = weather("Tokyo").getJSONObject("current");
        // The tile shows the whole-degree Celsius reading with ℃; for example, a temp of 18 gives
        // "18℃".
        String shown = now.getInt("temp") + "℃";
        StringBuilder bitmaps = new StringBuilder();
        // Redraws until the temperature appears, since the fetch started above finishes in the
        // background.
        TestSupport.waitFor(() -> draw(tile, bitmaps).contains(shown));
        // The backend's weather code indexes this array: code 0 expects weather_clear, code 3
        // weather_rain. The trailing space in the match stops a longer drawable name that shares
        // the prefix from matching.
        String[] icons = { "clear", "partly_cloudy", "cloudy", "rain", "thunderstorm", "snow", "fog" };
        assertTrue(bitmaps.toString().contains("drawable/weather_" + icons[now.getInt("code")] + " "));

        // A current city is set, so this tap opens the forecast screen.
        tile.onItemClick(0, 0);
        assertEquals(WeatherDetailActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        readyCityDatabase();
        // With current_city removed, the next tap must open the city list; the database is made
        // ready first so that list can load.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("current_city").commit();
        tile.onItemClick(0, 0);
        assertEquals(CityListActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsListCitiesAddOneAndSetTheUnit() throws Exception {
        readyCityDatabase();
        // While no city is current, the first saved city becomes the current one.
        TaskScheduler.getInstance().addCity(app, "Paris", "France");
        ActivityController<SettingWeatherActivity> controller = Robolectric.buildActivity(SettingWeatherActivity.class).setup();
        SettingWeatherActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.weather_city_list);
        // Runs queued main-looper work so the screen's city adapter is filled before it is read.
        TestSupport.idle();
        assertEquals("[Paris, France]", rows(screen.cityAdapter, list).toString());
        assertEquals("Paris", ((TextView) screen.findViewById(R.id.location_city_text)).getText().toString());

        ListAdapter withFooter = list.getAdapter();
        // The last row of the wrapped adapter is the add-city footer, which starts
        // CityListActivity.
        withFooter.getView(withFooter.getCount() - 1, null, list).performClick();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Waits for the unfiltered list of 32 cities, then picks Berlin, which also finishes the
        // list screen.
        pick(list(cities, 32), "Berlin, Germany");
        assertTrue(cities.isFinishing());
        // Pause and resume make the settings screen read the saved cities again. Berlin follows
        // Paris, and Paris stays the current city because one was already set.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals("[Paris, France, Berlin, Germany]", rows(screen.cityAdapter, list).toString());
        assertEquals("Paris", LocationHelper.getInstance().getCityInfo(app).city);

        screen.findViewById(R.id.temperature_unit_layout).performClick();
        SingleSelectActivity picker = Robolectric.buildActivity(SingleSelectActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView units = picker.findViewById(R.id.list);
        // The first row of the unit picker selects Fahrenheit, as the check after the next resume
        // shows.
        units.getAdapter().getView(0, null, units).performClick();
        controller.pause().resume();
        assertEquals("℉", ((TextView) screen.findViewById(R.id.temperature_unit_text)).getText().toString());

        JSONObject today = weather("Paris").getJSONArray("forecast").getJSONObject(0);
        // Fahrenheit is C×1.8+32, truncated by the int cast. A low of 10 gives 50.0 and so 50,
        // while a low of 11 gives 51.8 and so 51.
        String range = (int) (today.getInt("low") * 1.8 + 32) + "℉-" + (int) (today.getInt("high") * 1.8 + 32) + "℉";
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            TextView firstDay = detail.findViewById(R.id.forecast_temperature);
            return firstDay != null && range.equals(firstDay.getText().toString());
        });
        String now = ((TextView) detail.findViewById(R.id.weather_today_text)).getText().toString();
        // The detail screen's current reading must end in ℉, and the tile must draw that same
        // text, so both follow the chosen unit.
        assertTrue(now, now.endsWith("℉"));
        Launcher launcher = TestSupport.launch(null).get();
        TestSupport.waitFor(() -> launcher.workspace.findItem(LauncherItem.WEATHER_ID) != null);
        assertTrue(draw(launcher.workspace.findItem(LauncherItem.WEATHER_ID), new StringBuilder()).contains(now));
    }

    @Test
    public void searchesWhileTheCityFileIsMissingStartOneDownload() throws Exception {
        // With the local city file gone, a search cannot be answered from disk.
        new File(StorageUtils.getAppDir(), "citys.db").delete();
        // A loopback socket that accepts connections but never answers, so a download started by
        // the first search is still running during the later ones.
        ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        PrefUtils.putString(app, CityDbUpdater.cityDbUrlKey, "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + slow.getLocalPort() + "/citys.db");
        // Status 1 together with no file on disk is the case under test.
        CityDatabase.status = 1;
        for (String key : new String[] { "b", "be", "ber" }) {
            // Each search returns null while the file is missing.
            assertNull(CityDatabase.getInstance().searchCities(key));
        }
        // Exactly one connection is expected. A second accept within one second would mean another
        // search started its own download, so the timeout is the passing path.
        slow.setSoTimeout(1000);
        Socket first = slow.accept();
        try {
            slow.accept();
            fail("a second download");
        } catch (SocketTimeoutException e) {
            first.close();
            slow.close();
        }
    }

    @Test
    public void cityListSearchesAsTypedClearsAndPicksTheCurrentCity() throws Exception {
        // No city is known: there is no position, and the lookup fails while the backend is down.
        backend.stop();
        ActivityController<Launcher> home = TestSupport.launch(null);
        // Waits for the tile, for the location lookup callback to be the launcher's handler, and
        // for no lookup to be running, so the failed lookup is over before the backend comes back.
        TestSupport.waitFor(() -> home.get().workspace.findItem(LauncherItem.WEATHER_ID) != null
                && LocationTest.lookupCallback() == home.get().handler && !TestSupport.lookingUpLocation());
        backend = TestSupport.startBackend();
        // The failed lookup leaves the city name as "Unknown".
        assertEquals("Unknown", LocationHelper.getInstance().getCityInfo(app).city);
        readyCityDatabase();
        BaseItem tile = home.get().workspace.findItem(LauncherItem.WEATHER_ID);
        tile.onItemClick(0, 0);
        // Home is paused while the city list is in front, so the resume at the end acts as
        // returning to the home screen.
        home.pause();
        CityListActivity screen = Robolectric.buildActivity(CityListActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ListView list = list(screen, 32);

        EditText box = screen.findViewById(R.id.search_text);
        // "is" matches within a city or country name, giving three rows in the order the database
        // returns them.
        box.setText("is");
        list(screen, 3);
        assertEquals("[San Francisco, United States, Paris, France, Istanbul, Turkey]", rows(list.getAdapter(), list).toString());
        box.setText("nowhere");
        list(screen, 0);
        // Clearing empties the box, which brings back the full list of 32.
        screen.findViewById(R.id.clear_btn).performClick();
        assertEquals("", box.getText().toString());
        list(screen, 32);

        box.setText("ber");
        // "ber" narrows the list to the single row that is picked.
        pick(list(screen, 1), "Berlin, Germany");
        assertEquals("Berlin", LocationHelper.getInstance().getCityInfo(screen).city);
        assertEquals("Germany", LocationHelper.getInstance().getCityInfo(screen).country);
        assertTrue(screen.isFinishing());
        // back home, the tile shows the picked city's weather
        home.resume();
        // The expected text comes from the backend's current Berlin reading, in Celsius.
        String berlin = weather("Berlin").getJSONObject("current").getInt("temp") + "℃";
        TestSupport.waitFor(() -> draw(tile, new StringBuilder()).contains(berlin));
    }
}
