/*
 * Checks how the launcher settles its weather city. With no position the city comes from the
 * backend's location endpoint; otherwise a last-known position is geocoded, and a different city
 * brings a dialog offering to switch. It also checks how the first saved city sets the temperature
 * unit. One stub backend runs for the whole class in a static field, so a test that swaps its data
 * must restart the default one before returning. lookupCallback reads LocationHelper's private
 * pending callback to tell when a lookup has finished.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

import com.dranelio.iphonelaunche.applethemer.data.CityInfo;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Shared by all tests. A test that needs other data replaces it rather than only stopping it,
     * so stopBackend stops whichever instance is current.
     */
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

    /** The handler that the last location lookup reports to; none once it has reported. */
    static Object lookupCallback() {
        // Reads the private field through reflection; a missing field fails the test through
        // AssertionError rather than a checked exception.
        try {
            Field callback = LocationHelper.class.getDeclaredField("callback");
            callback.setAccessible(true);
            return callback.get(LocationHelper.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    @Test
    public void withoutPositionTheLocationEndpointGivesTheFirstCity() {
        Launcher launcher = TestSupport.launch(null).get();
        // With no last-known position, the city comes from the location endpoint's answer.
        TestSupport.waitFor(() -> "New York".equals(LocationHelper.getInstance().getCityInfo(app).city));
        // Waits until the lookup has reported, so nothing still pending can change the city or
        // unit afterwards.
        TestSupport.waitFor(() -> lookupCallback() == null);
        assertEquals("United States", LocationHelper.getInstance().getCityInfo(app).country);
        // The default read here is 1, so 0 shows the first saved city wrote the unit.
        assertEquals(0, PrefUtils.getInt(app, "temperature_unit", 1));
        // The first city is taken without a switch dialog.
        assertNull(launcher.locationDialog);
    }

    @Test
    public void aPositionIsGeocodedAndAnotherCityBringsTheSwitchDialog() {
        // A city and a unit are saved beforehand, so the geocoded city differs and the unit is not
        // the one the first city sets.
        LocationHelper.getInstance().saveCity(app, "New York", "United States");
        PrefUtils.putInt(app, "temperature_unit", 1);
        placeAt(34.1, -118.3);

        Launcher launcher = TestSupport.launch(null).get();
        TestSupport.waitFor(() -> launcher.locationDialog != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(dialog, launcher.locationDialog);
        assertEquals("Switch the weather to Los Angeles?", shadowOf(dialog).getMessage().toString());
        // Sending message 5 while the dialog is up must not raise a second one; the latest dialog
        // is still the same object.
        launcher.handler.sendEmptyMessage(5);
        TestSupport.idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Accepting saves the new city and clears the launcher's reference to the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        CityInfo current = LocationHelper.getInstance().getCityInfo(app);
        assertEquals("Los Angeles", current.city);
        assertEquals("United States", current.country);
        assertNull(launcher.locationDialog);
        // Fahrenheit came with the first city only; the unit chosen since stays.
        assertEquals(1, PrefUtils.getInt(app, "temperature_unit", 1));
    }

    /**
     * Makes (latitude, longitude) the GPS provider's last known fix and turns the provider on.
     */
    void placeAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void aPositionTheGeocoderCannotNameFallsBackToTheLocationEndpoint() throws Exception {
        // a backend that knows no city to geocode a position to
        File data = Files.createTempDirectory("nocity").toFile();
        // A header with no rows, so there is nothing to geocode a position to.
        Files.write(new File(data, "cities.csv").toPath(), "city,country,country_code,lat,lng\n".getBytes());
        // location.json is copied so that the endpoint fallback still answers.
        Files.copy(new File("stubs/server/data/location.json").toPath(), new File(data, "location.json").toPath());
        backend.stop();
        backend = TestSupport.startBackend(data);
        try {
            placeAt(34.1, -118.3);
            TestSupport.launch(null);
            TestSupport.waitFor(() -> "New York".equals(LocationHelper.getInstance().getCityInfo(app).city));
        } finally {
            backend.stop();
            backend = TestSupport.startBackend();
        }
    }

    @Test
    public void onlyTheFirstSavedCityDecidesFahrenheit() {
        // Paris is saved first, so the later United States city leaves the unit at 1.
        LocationHelper.getInstance().saveCity(app, "Paris", "France");
        LocationHelper.getInstance().saveCity(app, "Chicago", "United States");
        assertEquals(1, PrefUtils.getInt(app, "temperature_unit", 1));
    }
}
