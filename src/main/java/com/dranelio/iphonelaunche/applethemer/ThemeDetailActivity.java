/*
 * Detail screen for one theme, found in the cache store by the id passed under THEME_ID_KEY. It
 * shows the name, description, size, download count and a like heart, and fills a horizontal
 * preview gallery half a second after creation. One button reads Download and use, Downloading,
 * Use, Using or Update, depending on the applied theme id, the downloading flag, any saved file
 * and whether the online version differs. Downloads and like or download reports run on background
 * threads and return to the main thread through the handler with the MSG_ codes. Likes are gated
 * by canLike and by a per-theme preference flag.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.ThemeInfo;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailActivity extends Activity implements OnClickListener {

	private String tag = ThemeDetailActivity.class.getSimpleName();

	ImageView likeButton;
	ImageLoader imageLoader;
	ThemeInfo theme;
	boolean canLike = true;
	private TextView downloadButton;
	private String themeFilePath;
	private LinearLayout galleryLayout;
	private boolean downloading;

	private String themeVersion;

	/**
	 * Codes sent to the handler: MSG_USE after a file downloads, MSG_DOWNLOAD_FAILED after a
	 * download fails, and MSG_LIKE after the server accepts a like.
	 */
	static final int MSG_USE = 1;
	static final int MSG_DOWNLOAD = 2;
	static final int MSG_LIKE = 3;
	static final int MSG_DOWNLOAD_FAILED = 5;
	
	/**
	 * Blocking call that appends the action type to the URL; for example, theme id 42 gives
	 * ?theme_id=42&type=like. Only a like whose reply has a nested "data" key sends MSG_LIKE.
	 * Download reports and any failed request end without a message.
	 */
	final void sendThemeAction(Context context, String themeId, boolean like) {
		String url = AppConstants.getThemeActionUrl() + "?theme_id=" + themeId;
		if (like) {
			url = url + "&type=like";
		} else {
			url = url + "&type=download";
		}
		String result = HttpUtils.get(url);
		Log.e(tag, "getOnlineThemes  result=" + result);
		if (result == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject == null) {
				return;
			}

			if (!jsonObject.has("data"))
				return;

			String dataJson = jsonObject.getString("data");

			if (dataJson == null) {
				return;
			}

			JSONObject dataObject = new JSONObject(dataJson);
			if (dataObject == null) {
				return;
			}
			if (!dataObject.has("data")) {
				return;
			}

			if (like) {
				handler.sendEmptyMessage(MSG_LIKE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the blocking report on a new thread so the network call does not hold the main thread.
	 */
	private void startThemeAction(final String themeId, final boolean like) {
		new Thread() {

			@Override
			public void run() {
				sendThemeAction(ThemeDetailActivity.this, themeId, like);
				if (like) {
					// After MSG_LIKE, if it was sent: a like that failed may be tried again.
					handler.post(new Runnable() {
						@Override
						public void run() {
							canLike = true;
						}
					});
				}
			}
		}.start();
	}

	private Handler handler = new ThemeDetailHandler(this);

	/**
	 * Looks the theme up in the cache by id and finishes the activity when there is no id or no
	 * cached theme. The online copy's version, when one exists, is kept in themeVersion so the
	 * button can detect that the saved version differs.
	 */
	private void loadThemeFromIntent() {
		Intent intent = getIntent();
		String themeId = intent.getStringExtra(ThemeActivity.THEME_ID_KEY);
		if (themeId != null) {
			theme = CacheStore.getInstance().getTheme(
					themeId);
		}
		if (theme == null) {
			finish();
		}
		ThemeInfo themeInfo = CacheStore.getInstance().getOnlineTheme(themeId);
		if (themeInfo!=null) {
			themeVersion = themeInfo.version;
		}
	}

	/**
	 * Does nothing when loadThemeFromIntent found no theme.
	 */
	private void initViews() {
		if (theme != null) {
			galleryLayout = (LinearLayout) findViewById(R.id.gallery);
			downloadButton = (TextView) findViewById(R.id.download_btn);
			downloadButton.setOnClickListener(this);
			findViewById(R.id.back_btn).setOnClickListener(this);
			((TextView) findViewById(R.id.title)).setText(theme.name);
			((TextView) findViewById(R.id.description)).setText(theme.description);
			((TextView) findViewById(R.id.theme_size)).setText(""
					+ theme.size);
			TextView downloadText = (TextView) findViewById(R.id.theme_download_num);
			ThemeInfo currentTheme = CacheStore
					.getInstance().getOnlineTheme(theme.themeId);
			if (currentTheme != null) {
				downloadText.setText("" + currentTheme.downloadCount);
			} else {
				downloadText.setText("");
			}
			likeButton = (ImageView) findViewById(R.id.btn_theme_like);
			likeButton.setOnClickListener(this);
			// The like state is stored under the key "<themeId>|like"; the filled heart shows when
			// it is true.
			boolean liked = PrefUtils.getBoolean(this,
					theme.themeId + "|like", false);
			if (!liked) {
				likeButton.setImageResource(R.drawable.heart_blue);
			} else {
				likeButton.setImageResource(R.drawable.heart_blue_2);
			}

			// populate preview pictures
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					populateGallery();
				}
			}, 500);

		}
	}

	/**
	 * Replaces the held theme with the cache's current copy and redraws the title and description
	 * from it.
	 */
	final void refreshThemeInfo() {

		theme = CacheStore
				.getInstance().getTheme(theme.themeId);
		((TextView) findViewById(R.id.title)).setText(theme.name);
		((TextView) findViewById(R.id.description)).setText(theme.description);
	}

	/**
	 * Each preview keeps the 720:1280 ratio; for example, a 640px-high gallery gives 640 * 720 /
	 * 1280 = 360px-wide images with 5px margins on each side. Local preview URIs are used when
	 * present. Otherwise remote URLs load through one ImageLoader created on first need, and each
	 * view shows the placeholder until its image arrives.
	 */
	final void populateGallery() {
		int height = galleryLayout.getHeight();
		int margin = 5;
		int width = height * 720 / 1280;
		this.galleryLayout.removeAllViews();

		ArrayList previewUrls = theme.localPreviewUris;
		boolean showLocalImages=false;
		if (previewUrls == null || previewUrls.size() == 0) {// show default
			previewUrls = theme.previewUrls;
		}else{
			showLocalImages = true;
		}

		for (int i = 0; i < previewUrls.size(); i++) {
			String url = (String) previewUrls.get(i);
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			params.leftMargin = margin;
			params.rightMargin = margin;
			galleryLayout.addView(view, params);
			view.setBackgroundColor(Color.WHITE);
			view.setImageResource(R.drawable.loading_img);

			if (showLocalImages) {
				view.setImageURI(Uri.parse(url));
			} else {
				if (url != null) {
					if (imageLoader == null) {
						imageLoader = new ImageLoader();
					}
					imageLoader.loadImage(url, new PreviewImageListener(this, view));
				}
			}
		}
		
	}
	
	
	/**
	 * An applied theme shows Using (disabled) when the online version is unknown or matches, and
	 * Update otherwise. For any other theme, a running download shows Downloading (disabled). A
	 * saved file shows Use or Update under the same version test, and a theme with no file shows
	 * Download and use followed by its size.
	 */
	void updateButtonState() {

		String currentID = CacheStore.getInstance().getCurrentThemeId();
		
		if (theme.themeId.equals(currentID)) {
			
			if(themeVersion==null || themeVersion.equals(theme.version)){
				downloadButton.setText(getResources().getString(R.string.theme_btn_Using));
				downloadButton.setEnabled(false);
			}else{
				downloadButton.setText(getResources().getString(R.string.theme_btn_update));
				downloadButton.setEnabled(true);
			}
			
		} else if (downloading) {
			downloadButton.setText(getResources().getString(
					R.string.theme_btn_downloading));
			downloadButton.setEnabled(false);
		} else {
			String savedFilePath = CacheStore.getInstance().getThemeFilePath(theme.themeId);
			if (savedFilePath != null) {
				
				if(themeVersion==null || themeVersion.equals(theme.version)){
					downloadButton.setText(getResources().getString(R.string.theme_btn_use));
					downloadButton.setEnabled(true);
				}else{
					downloadButton.setText(getResources().getString(R.string.theme_btn_update));
					downloadButton.setEnabled(true);
				}
				
			} else {
				downloadButton.setText(getResources().getString(
						R.string.theme_btn_download_and_use) + "(" + theme.size + ")");
				downloadButton.setEnabled(true);
			}
		}

	}

	private void handleDownloadClick() {

		
		// themeVersion is non-null only when loadThemeFromIntent found an online copy, which is
		// what lets the update branch read that copy's URL.
		if(themeVersion==null || themeVersion.equals(theme.version)){
		
			String savedFilePath = CacheStore.getInstance().getThemeFilePath(theme.themeId);
			if (savedFilePath != null) {
				useTheme();
			} else {	
				startDownload();
			}
			
		}else{
			// a newer version is online: download it again (the saved file, often of the same
			// size, would otherwise count as already downloaded)
			theme.themeUrl = CacheStore.getInstance().getOnlineTheme(theme.themeId).themeUrl;
			new File(StorageUtils.getThemeDir() + File.separator + theme.themeId + ".theme").delete();
			startDownload();
		}
		
		// After startDownload has set downloading, this shows the Downloading state at once.
		updateButtonState();		
	}

	/**
	 * Blocking download to <theme dir>/<themeId>.theme, the same path handleDownloadClick deletes
	 * before an update.
	 */
	final void downloadTheme() {

		themeFilePath = StorageUtils.getThemeDir() + File.separator
				+ theme.themeId + ".theme";

		// A result of 0 is treated as failure and sends MSG_DOWNLOAD_FAILED. Any other result counts the
		// download on the server and sends MSG_USE.
		int result = HttpUtils.download(theme.themeUrl, themeFilePath);
		
		// Cleared before either message is sent, so a button update made after the message sees
		// the download as finished.
		downloading = false;

		if (result == 0) {
			handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
		} else {
			startThemeAction(theme.themeId, false);
			handler.sendEmptyMessage(MSG_USE);			
		}
	}

	/**
	 * Registers themeFilePath, which downloadTheme sets, as this theme's file; it must only follow
	 * a successful download.
	 */
	final void installTheme() {

		CacheStore.getInstance().addDownloadedTheme(themeFilePath,
				theme.themeId);
		
		updateButtonState();
	}

	/**
	 * applyTheme reports success as a boolean. Either way the button is recomputed, so a
	 * successful apply shows Using.
	 */
	final void useTheme() {

			if(CacheStore.getInstance().applyTheme(ThemeDetailActivity.this,theme.themeId)){
				Toast.makeText(ThemeDetailActivity.this, R.string.set_theme_success, 2000).show();
				Analytics.logEvent("THEME_USE");
			}else{
				Toast.makeText(ThemeDetailActivity.this, R.string.set_theme_failed, 2000).show();
			}
					
		updateButtonState();
	}

	public void startDownload() {
		// Set before the thread starts, so the updateButtonState call that handleDownloadClick
		// makes right after already shows Downloading.
		downloading = true;
		new ThemeDownloadThread(this).start();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_btn:
			handleDownloadClick();
			 break;
		case R.id.back_btn:
			 finish();
			 break;
		case R.id.btn_theme_like:
			 if (canLike) {
					// A like already recorded in preferences only shows the like_failed toast, and
					// taps made while canLike is false are ignored.
					boolean hasLiked = PrefUtils.getBoolean(
							this, theme.themeId + "|like", false);

					if (!hasLiked) {
						// Blocks repeated taps until the server replies or the like fails.
						canLike = false;
						startThemeAction(theme.themeId, true);
					} else {
						Toast.makeText(ThemeDetailActivity.this, R.string.like_failed,
								Toast.LENGTH_SHORT).show();
					}

				}
			 break;
			 
		default:
			break;
		}
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_detail_layout);
		Log.d("Activity", getClass().getName().toString());
		loadThemeFromIntent();
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(imageLoader!=null)
		{
			// Clears the loader callback so previews that finish after destruction do not call
			// back into this activity.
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
		// Recomputes the button on every return, because the applied theme or the saved file may
		// have changed on another screen.
		updateButtonState();
	}
}
