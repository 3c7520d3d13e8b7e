/*
 * Every popup is opened with a real touch sequence, and each test checks the popup's texts and the
 * intent a tapped row starts. TableProvider instances registered under the authorities the
 * launcher reads supply the phone data, each backed by an in-memory SQLite database filled per
 * test. Weather comes from the test backend, and themes from zip files written to the theme
 * directory. The helpers chain: start launches home and waits for tiles, longPress returns the
 * popup's texts, and tapRow clicks a row and returns the intent it started.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.dranelio.iphonelaunche.applethemer.Launcher;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.TestSupport;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The long-press menu of each kind of home-screen tile, opened and used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPressMenuTest {

	/** The phone's own data behind one authority: a path's last segment names a table. */
	public static class TableProvider extends ContentProvider {
		/**
		 * Each provider owns its own in-memory database, because SQLite opens one for a null path,
		 * and it lives as long as the provider.
		 */
		SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return db.query(uri.getLastPathSegment(), columns, where, args, null, null, order);
		}
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public String getType(Uri uri) { return null; }
	}

	/**
	 * Registers the provider under the authority and creates each table from a "name (columns)"
	 * spec such as "calls (number, date int, type int, new int)".
	 */
	static TableProvider provider(String authority, String... tables) {
		TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
		for (String table : tables) {
			provider.db.execSQL("create table " + table);
		}
		return provider;
	}

	static void row(TableProvider provider, String table, Object... pairs) {
		ContentValues values = new ContentValues();
		// Arguments alternate between column name and value. Every value is stored as text, and
		// SQLite's affinity turns "3" into the number 3 in an int column, so dates still sort
		// numerically.
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		provider.db.insert(table, null, values);
	}

	static Launcher start() {
		// Phone apps are installed before launch so their tiles exist; the camera tile's presence
		// is the sign the workspace has been filled.
		TestSupport.installPhoneApps();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		Launcher launcher = TestSupport.launch(home).get();
		TestSupport.waitFor(() -> workspace(launcher).findItem("com.android.camera2") != null);
		return launcher;
	}

	static Workspace workspace(Launcher launcher) {
		return (Workspace) launcher.findViewById(R.id.workspace);
	}

	static Touch3DLayer layer(Launcher launcher) {
		return (Touch3DLayer) launcher.findViewById(R.id.touch_layer);
	}

	static void idle() {
		// Advances the main looper by one second of fake time, which the tests use after opening
		// or closing a popup before they check its state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Holds a finger on the tile until the long press fires; returns the texts of the popup. */
	static List<String> longPress(Launcher launcher, String packageName) {
		Rect rect = workspace(launcher).findItem(packageName).getIconRect();
		long now = SystemClock.uptimeMillis();
		// Presses the icon's centre, advances the clock 10 ms past the system long-press timeout
		// so the long press fires, then lifts the finger at the same point.
		workspace(launcher).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
		workspace(launcher).dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
		idle();
		Touch3DLayer layer = layer(launcher);
		// The layer must be visible and must be the popup's parent.
		assertTrue(layer.getVisibility() == View.VISIBLE && layer.popupLayout.getParent() == layer);
		// The background has faded in to its full colour.
		assertEquals(Color.alpha(launcher.getColor(R.color.touch_layer_bg)), layer.getBackground().getAlpha());
		// Texts are collected depth first, so they come back in the order the popup shows them.
		return texts(layer.popupLayout, new ArrayList<String>());
	}

	static List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		// The ViewGroup test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), texts);
		}
		return texts;
	}

	/** Taps the popup row showing the text; the popup closes. Returns the intent started. */
	static Intent tapRow(Launcher launcher, String text) {
		Touch3DLayer layer = layer(launcher);
		// Only direct children with click listeners count as rows, so a title without a listener
		// is never clicked; the first row containing the text wins.
		for (int i = 0; i < layer.popupLayout.getChildCount(); i++) {
			View row = layer.popupLayout.getChildAt(i);
			if (row.hasOnClickListeners() && texts(row, new ArrayList<String>()).contains(text)) {
				row.performClick();
				idle();
				// After a tap the layer must be hidden and emptied of the popup.
				assertTrue(layer.getVisibility() == View.GONE && layer.getChildCount() == 0);
				return shadowOf(launcher).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + text);
	}

	static void rename(String name) {
		// The latest dialog is the one the Rename row opened; the positive button commits the
		// typed name.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	@After
	public void closeLaunchers() {
		TestSupport.closeLaunchers();
	}

	@Test
	public void otherAppShowsItsDetailsAndIsRenamed() {
		Launcher launcher = start();
		// An ordinary app's popup holds its title, App info and Rename.
		assertEquals(Arrays.asList("Camera", "App info", "Rename"), longPress(launcher, "com.android.camera2"));
		// The pressed tile's icon is drawn over the darkened background.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		layer(launcher).draw(canvas);
		Rect icon = workspace(launcher).findItem("com.android.camera2").getIconRect();
		// The canvas shadow logs each bitmap as drawn "at (x,y)", so the icon must be drawn at its
		// workspace position.
		assertTrue(shadowOf(canvas).getDescription().contains("at (" + icon.left + "," + icon.top + ")"));

		Intent details = tapRow(launcher, "App info");
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals(Uri.parse("package:com.android.camera2"), details.getData());

		longPress(launcher, "com.android.camera2");
		tapRow(launcher, "Rename");
		rename("Photos");
		assertEquals("Photos", workspace(launcher).findItem("com.android.camera2").item.title);
		// An empty name changes nothing; the new name is still there after a restart.
		longPress(launcher, "com.android.camera2");
		tapRow(launcher, "Rename");
		rename("");
		// start() builds a new launcher; its tile still reads "Photos", so the rename was stored
		// and the empty name ignored.
		assertEquals("Photos", workspace(start()).findItem("com.android.camera2").item.title);
	}

	@Test
	public void messagesShowTheLastFourAndWriteToTheSender() {
		// Five messages dated 1 to 5. The popup shows the newest four by date, Text 5 down to Text
		// 2, so Text 1 is left out.
		TableProvider sms = provider("sms", "inbox (body, address, date int, read int)");
		for (int i = 1; i <= 5; i++) {
			row(sms, "inbox", "body", "Text " + i, "address", "555000" + i, "date", i);
		}
		Launcher launcher = start();
		assertEquals(Arrays.asList("Messages", "Send message", "Text 5", "Text 4", "Text 3", "Text 2"),
				longPress(launcher, "com.android.messaging"));
		Intent reply = tapRow(launcher, "Text 4");
		assertEquals(Intent.ACTION_SENDTO, reply.getAction());
		// A reply goes to smsto: with the sender's address (Text 4 came from 5550004) and resolves
		// to the messaging app.
		assertEquals(Uri.parse("smsto:5550004"), reply.getData());
		assertEquals("com.android.messaging", launcher.getPackageManager().resolveActivity(reply, 0).activityInfo.packageName);

		longPress(launcher, "com.android.messaging");
		assertEquals(Uri.parse("smsto:"), tapRow(launcher, "Send message").getData());
	}

	@Test
	public void phoneShowsTheLastFourCallsAndCallsBack() {
		TableProvider calls = provider("call_log", "calls (number, date int, type int, new int)");
		Launcher launcher = start();
		// With an empty calls table the popup holds only "No recent calls" and no title; back
		// closes it.
		assertEquals(Arrays.asList("No recent calls"), longPress(launcher, "com.android.dialer"));
		launcher.onBackPressed();
		idle();
		assertEquals(View.GONE, layer(launcher).getVisibility());

		for (int i = 1; i <= 5; i++) {
			// Rows added after the first press appear in the next press, newest first, from
			// 5551005 down to 5551002.
			row(calls, "calls", "number", "555100" + i, "date", i);
		}
		assertEquals(Arrays.asList("Phone", "5551005", "5551004", "5551003", "5551002"), longPress(launcher, "com.android.dialer"));
		Intent call = tapRow(launcher, "5551003");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5551003"), call.getData());
	}

	@Test
	public void contactsShowTheStarredAndCallThem() {
		Launcher launcher = start();
		// no contacts to read: the menu has only its title
		assertEquals(Arrays.asList("Contacts"), longPress(launcher, "com.android.contacts"));
		launcher.onBackPressed();
		idle();
		// The contacts provider is registered only after the first press, which saw no contacts.
		TableProvider contacts = provider("com.android.contacts", "contacts (_id int, display_name, starred int)",
				"phones (contact_id int, data1)");
		String[] names = { "Ann", "Bob", "Cid" };
		for (int i = 0; i < 3; i++) {
			// Bob, id 1, is not starred, so only Ann and Cid are listed. The phones row with the
			// same contact_id gives Cid's number 5552002.
			row(contacts, "contacts", "_id", i, "display_name", names[i], "starred", i == 1 ? 0 : 1);
			row(contacts, "phones", "contact_id", i, "data1", "555200" + i);
		}
		assertEquals(Arrays.asList("Contacts", "Ann", "Cid"), longPress(launcher, "com.android.contacts"));
		Intent call = tapRow(launcher, "Cid");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5552002"), call.getData());
	}

	@Test
	public void calendarAddsAnEventAndShowsTheNextThree() {
		TableProvider calendar = provider("com.android.calendar", "events (title, dtstart int)");
		long now = System.currentTimeMillis();
		// Events from one hour in the past to four hours ahead, inserted out of order. The popup
		// lists the next three in time order, dropping both the past one and the one four hours
		// away.
		for (int i : new int[] { 4, 2, -1, 1, 3 }) {
			row(calendar, "events", "title", "Event " + i, "dtstart", now + i * DateUtils.HOUR_IN_MILLIS);
		}
		Launcher launcher = start();
		assertEquals(Arrays.asList("Calendar", "Add event", "Event 1", "Event 2", "Event 3"),
				longPress(launcher, "com.android.calendar"));
		Intent add = tapRow(launcher, "Add event");
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, add.getData());
	}

	@Test
	public void clockSetsAnAlarmAndShowsTheAlarms() {
		// The popup shows each alarm column as its name followed by its value: hour7, minutes30.
		row(provider("com.android.alarmclock", "alarm (hour, minutes)"), "alarm", "hour", 7, "minutes", 30);
		Launcher launcher = start();
		assertEquals(Arrays.asList("Clock", "Set alarm", "hour7", "minutes30"), longPress(launcher, "com.android.deskclock"));
		Intent set = tapRow(launcher, "Set alarm");
		assertEquals(AlarmClock.ACTION_SET_ALARM, set.getAction());
		assertEquals("com.android.deskclock", launcher.getPackageManager().resolveActivity(set, 0).activityInfo.packageName);
	}

	@Test
	public void weatherShowsFourDaysInTheChosenUnit() throws Exception {
		BackendServer backend = TestSupport.startBackend();
		try {
			LocationHelper.getInstance().saveCity(RuntimeEnvironment.getApplication(), "Tokyo", "Japan");
			boolean[] got = new boolean[1];
			// Runs the weather fetch for Tokyo and waits until the handler gets a message, so the
			// fetch is done before the launcher starts.
			TaskScheduler.getInstance().schedule(RuntimeEnvironment.getApplication(),
					new Handler(Looper.getMainLooper(), msg -> got[0] = true), 6);
			TestSupport.waitFor(() -> got[0]);
			JSONObject data = new JSONObject(HttpUtils.get(AppConstants.getWeatherUrl() + "?city=Tokyo")).getJSONObject("data");
			Launcher launcher = start();
			// Unit 1 expects ℃ and unit 0 expects ℉, truncated after C×1.8+32: a low of 21 gives
			// 69.8 and so 69.
			for (int unit = 1; unit >= 0; unit--) {
				PrefUtils.putInt(launcher, "temperature_unit", unit);
				List<String> rows = longPress(launcher, LauncherItem.WEATHER_ID);
				assertEquals("Weather forecast", rows.get(0));
				// One title row plus four forecast days.
				assertEquals(5, rows.size());
				for (int i = 0; i < 4; i++) {
					JSONObject day = data.getJSONArray("forecast").getJSONObject(i);
					int low = day.getInt("low");
					int high = day.getInt("high");
					assertEquals(day.getString("weekday") + " " + (unit == 1 ? low + "℃-" + high + "℃"
							: (int) (low * 1.8 + 32) + "℉-" + (int) (high * 1.8 + 32) + "℉"), rows.get(i + 1));
				}
				launcher.onBackPressed();
				idle();
			}
		} finally {
			backend.stop();
		}
	}

	static void theme(String id, String json) throws Exception {
		// Writes a theme file as a zip holding only theme.json, then registers it as downloaded
		// under the id.
		String path = StorageUtils.getThemeDir() + "/" + id + ".theme";
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path));
		zip.putNextEntry(new ZipEntry("theme.json"));
		zip.write(json.getBytes("UTF-8"));
		zip.close();
		CacheStore.getInstance().addDownloadedTheme(path, id);
	}

	@Test
	public void themeTileListsInstalledThemesInTheCurrentStyleAndAppliesOne() throws Exception {
		// t1 sets background and text colours and turns off both dividers; t2 gives only a name.
		theme("t1", "{'name':'Ocean','background_color':'#123456','text_color':'#abcdef','line_divider':0,'row_divider':0}");
		theme("t2", "{'name':'Forest'}");
		CacheStore.getInstance().applyTheme(RuntimeEnvironment.getApplication(), "t1");
		Launcher launcher = start();
		assertEquals(Arrays.asList("Installed themes", "Ocean", "Forest"), longPress(launcher, LauncherItem.THEME_ID));
		// The popup is drawn in the current theme's style: its colours, no dividers.
		ViewGroup popup = layer(launcher).popupLayout;
		assertEquals(Color.parseColor("#123456"), ((ShapeDrawable) popup.getBackground()).getPaint().getColor());
		assertEquals(Color.parseColor("#abcdef"), ((TextView) ((ViewGroup) popup.getChildAt(0)).getChildAt(0)).getCurrentTextColor());
		// Three children, the title and the two themes, show that no divider views are placed
		// between them.
		assertEquals(3, popup.getChildCount());

		tapRow(launcher, "Forest");
		// Tapping Forest makes t2 the current theme and shows the success toast.
		assertEquals("t2", CacheStore.getInstance().getCurrentThemeId());
		assertEquals(launcher.getString(R.string.set_theme_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOffersDefaultHomeUntilItIsAndRatesInTheStore() {
		// A store app is installed so the Rate us intent has a store package to target.
		TestSupport.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Play Store");
		// A second home app, and no default yet: the system asks which one.
		ComponentName other = TestSupport.installApp("com.example.home", "com.example.home.Home", "Home");
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
		homeFilter.addCategory(Intent.CATEGORY_HOME);
		homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addIntentFilterForActivity(other, homeFilter);
		// Two home apps, no default, and the chooser turned on make "Set as default home screen"
		// appear and open ResolverActivity.
		packages.setShouldShowActivityChooser(true);
		Launcher launcher = start();
		assertEquals(Arrays.asList("Settings", "Set as default home screen", "Rate us"), longPress(launcher, LauncherItem.SETTINGS_ID));
		Intent home = tapRow(launcher, "Set as default home screen");
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("com.android.internal.app.ResolverActivity", home.getComponent().getClassName());

		// Once this launcher is the preferred home, the popup drops the default-home row.
		launcher.getPackageManager().addPreferredActivity(homeFilter, IntentFilter.MATCH_CATEGORY_EMPTY,
				new ComponentName[] { other, launcher.getComponentName() }, launcher.getComponentName());
		assertEquals(Arrays.asList("Settings", "Rate us"), longPress(launcher, LauncherItem.SETTINGS_ID));
		Intent rate = tapRow(launcher, "Rate us");
		assertEquals(Uri.parse("market://details?id=" + launcher.getPackageName()), rate.getData());
		assertEquals("com.android.vending", rate.getPackage());
	}

	@Test
	public void boostAndWallpaperOpenWithNoTitle() {
		Launcher launcher = start();
		for (String id : new String[] { LauncherItem.BOOST_ID, LauncherItem.WALLPAPER_ID }) {
			// Boost and wallpaper open a popup without any text, and back hides it each time.
			assertEquals(Arrays.asList(), longPress(launcher, id));
			launcher.onBackPressed();
			idle();
			assertEquals(View.GONE, layer(launcher).getVisibility());
		}
	}
}
