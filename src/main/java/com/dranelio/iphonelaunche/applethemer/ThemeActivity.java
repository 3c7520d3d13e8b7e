/*
 * Theme gallery screen with a list of online themes fetched page by page, a pull-to-refresh view
 * and a button to the downloaded-themes screen. On create it shows a progress bar, starts a thread
 * for local themes, sizes the preview items and starts the online loader. fetchOnlineThemes makes
 * a blocking HTTP call and parses the reply into ThemeInfo objects kept in onlineThemes and the
 * cache store, then reports MSG_SUCCESS or MSG_FAILURE to the handler. Static helpers compare a
 * "latest" and a "current" data version in preferences. onResume copies latest into current, so
 * opening this screen marks the themes as seen.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dranelio.iphonelaunche.applethemer.data.AppKeyHelper;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.ThemeInfo;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity implements OnClickListener {

	private static final String TAG = ThemeActivity.class.getSimpleName();
	/**
	 * Preference keys: LATEST holds the version written by setLatestDataVersion, and CURRENT holds
	 * the version recorded when this screen last resumed.
	 */
	public static String LATEST_VERSION_KEY = "latest_data_version";
	public static String CURRENT_VERSION_KEY = "current_data_version";
	public static String THEME_ID_KEY = "theme_id";

	ListView themeListView;
	ThemeListAdapter themeAdapter;

	String appKey;

	CacheStore themeStore;
	HashMap themeMap = new HashMap();
	ArrayList onlineThemes = new ArrayList();
	ArrayList localThemes = new ArrayList();
	LayoutInflater inflater;

	ImageView errorImage;
	ProgressBar loadingProgress;
	RefreshableView refreshableView;
	ImageLoader imageLoader;

	boolean flagV = false;
	private int itemWidth;
	int itemHeight;
	private String currentThemeId;

	boolean hasLoadedOnline = false;

	boolean flagX = false;

	/**
	 * Static and written through the application instance, so it can be called without this
	 * activity existing.
	 */
	public static void setLatestDataVersion(String latestVersion) {
		PrefUtils.putString(LaucherApplication.getInstance(), LATEST_VERSION_KEY, latestVersion);
		Log.e(TAG, "checkHasNewTheme  setLatestDataVersion  write latestVersion = " + latestVersion);
	}

	/**
	 * Returns true when either version is missing or the two differ. For example, current "5" with
	 * latest "6" gives true, and both "6" gives false. Until onResume has stored a current
	 * version, this always returns true.
	 */
	public static boolean hasNewTheme() {
		Context context = LaucherApplication.getInstance();
		String curVersion = PrefUtils.getString(context, CURRENT_VERSION_KEY, null);

		if (curVersion == null) {
			Log.e(TAG, "checkHasNewTheme  true  read curVersion == null");
			return true;
		}

		String latestVersion = PrefUtils.getString(context, LATEST_VERSION_KEY, null);

		if (latestVersion == null) {
			Log.e(TAG, "checkHasNewTheme  true  read latestVersion == null");
			return true;
		}

		if (latestVersion.equals(curVersion)) {
			Log.e(TAG, "checkHasNewTheme  false  equals");
			return false;
		}

		Log.e(TAG, "checkHasNewTheme  true");
		return true;
	}

	private void initViews() {

		inflater = LayoutInflater.from(this);
		loadingProgress = (ProgressBar) findViewById(R.id.loading_progressbar);
		errorImage = (ImageView) findViewById(R.id.img_connect_error);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		themeListView = (ListView) findViewById(R.id.listview_theme);
		themeAdapter = new ThemeListAdapter(this);
		themeListView.setAdapter(themeAdapter);
		findViewById(R.id.selector_downloaded).setOnClickListener(this);
		if(loadingProgress!=null)
		{
			loadingProgress.setVisibility(View.VISIBLE);
		}

		startBackgroundLoad();

		int screenWidth = ScreenMetrics.getScreenWidth();
		int screenHeight = ScreenMetrics.getScreenHeight();
		// two columns of 720x1280 previews
		itemWidth = (screenWidth - 30) / 2;
		// For example, on a 1080px-wide screen the width is (1080 - 30) / 2 = 525, and the height
		// is 525 * 1280 / 720 = 933 after integer division.
		itemHeight = itemWidth * 1280 / 720;
		themeListView.setOnScrollListener(new ThemeListScrollListener(this));

		refreshableView.setOnRefreshListener(new ThemeRefreshListener(
				this), 0);
		startLoadingThemes(this);

	}

	/**
	 * Page to request next; it starts at 1 and advances after each page whose theme array was
	 * found.
	 */
	int pageNumber=1;
	/**
	 * HttpUtils.get returns the whole body or null, and null sends MSG_FAILURE. The reply is
	 * expected to be an envelope whose "data" value holds another object with a "data" array of
	 * themes. A missing key at either level ends the call without any message to the handler.
	 */
	final void fetchOnlineThemes(Context context) {
		loading = true;
		String result = HttpUtils.get(AppConstants.getThemeListUrl()+ "?page="+pageNumber);
		Log.e(TAG, "getOnlineThemes  result=" + result);
		if (result == null) {
			handler.sendEmptyMessage(MSG_FAILURE);
			return;
		}
		loading = false;
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject == null) {
				return;
			}

			if (!jsonObject.has("data")) {
				return;
			}

			String dataJson = jsonObject.getString("data");

			if(dataJson==null)
			{
				return;
			}
			
			JSONObject dataObject = new JSONObject(dataJson);

			if (dataObject == null) {
				return;
			}

			if (!dataObject.has("data")) {
				return;
			}

			JSONArray themeArray = dataObject.getJSONArray("data");

			if (themeArray == null) {
				return;
			}

			// Page 1 means a fresh load, so earlier results are dropped and later pages append.
			// For example, the first call requests ?page=1, clears the list and leaves pageNumber
			// at 2, so the next call appends page 2.
			if (pageNumber == 1) {
				onlineThemes.clear();
			}
			pageNumber++;
			for (int i = 0; i < themeArray.length(); i++) {
				ThemeInfo theme = new ThemeInfo();
				JSONObject object = (JSONObject) themeArray.get(i);

				// getString and getInt throw JSONException when a key is absent. That exception
				// sends MSG_FAILURE and keeps the themes already added from this page.
				theme.themeId = object.getString("theme_id");
				theme.name = object.getString("name");
				theme.banner = object.getString("banner");
				theme.description = object.getString("describe");
				theme.themeUrl = object.getString("theme");
				theme.show = object.getString("show");
				theme.size = object.getString("size");
				theme.version = object.getString("version");
				theme.likeCount = object.getInt("like");
				theme.downloadCount = object.getInt("download");

				JSONArray previews = object.getJSONArray("breviary");
				if (previews != null) {
					theme.previewUrls.clear();
					for (int k = 0; k < previews.length(); k++) {
						String previewUrl = (String) previews.get(k);
						theme.previewUrls.add(previewUrl);
					}
				}

				onlineThemes.add(theme);
				// Each theme is also cached by its id, so other screens can look it up by id.
				CacheStore.getInstance().putTheme(theme.themeId, theme);


			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(MSG_FAILURE);
			e.printStackTrace();
			return;
		}
		// Only a page parsed to the end sets hasLoadedOnline and sends MSG_SUCCESS.
		hasLoadedOnline = true;
		handler.sendEmptyMessage(MSG_SUCCESS);
	}

	private void startBackgroundLoad() {
		new Thread(new LocalThemeLoader(this)).start();
	}

	/**
	 * Set to true when a fetch starts and to false once a response body has arrived.
	 */
	boolean loading = true;
	static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	Handler handler = new ThemeListHandler(this);

	final void reloadThemes() {
		startLoadingThemes(this);
	}

	final void notifyThemeChanged() {
		themeAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the latest version into current so that hasNewTheme returns false afterwards. Does
	 * nothing when no latest version has been written yet.
	 */
	private void updateCurrentDataVersion() {

		Context context = LaucherApplication.getInstance();
		String latestVersion = PrefUtils.getString(context, LATEST_VERSION_KEY, null);
		if (latestVersion == null) {
			Log.e(TAG, "checkHasNewTheme  true  read latestVersion == null");
			return;
		}
		PrefUtils.putString(context, CURRENT_VERSION_KEY, latestVersion);
		PrefUtils.putString(context, LATEST_VERSION_KEY, latestVersion);
		Log.e(TAG, "checkHasNewTheme  updateCurrentDataVersion  write curVersion = " + latestVersion);

	}

	/**
	 * Each call starts a new OnlineThemeLoader thread.
	 */
	public void startLoadingThemes(Context context) {
		new OnlineThemeLoader(this, context).start();
	}

	OnThemeItemClickListener themeClickListener = new ThemeItemClickHandler(this);

	OnClickListener localThemeClickListener = new LocalThemeClickListener(this);

	OnClickListener refreshClickListener = new RefreshClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selector_downloaded:
			Intent i = new Intent(this, ThemeLocalDownloadActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_list_layout);
		Log.d("Activity", getClass().getName().toString());
		appKey = AppKeyHelper.getAppKey(this);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the loader callback so images that finish loading after destruction do not report
		// back into this activity.
		if(imageLoader!=null)
		{
			imageLoader.setLoadCallback(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ScreenStateHelper.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ScreenStateHelper.onResume(this);
		// Rereads the applied theme id on every return, and the redraw lets rows reflect a theme
		// applied on another screen.
		currentThemeId = CacheStore.getInstance().getCurrentThemeId();
		themeAdapter.notifyDataSetChanged();
		updateCurrentDataVersion();
	}
}
