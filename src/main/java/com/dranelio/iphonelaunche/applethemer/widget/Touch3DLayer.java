/*
 * Shows a themed popup menu over a launcher item and carries out the menu's system actions.
 * show(item) stores the item in selectItem, resets the background alpha and calls buildMenuItems.
 * That method fills menuItems, title, showTitle and isWeather according to the item's class or
 * itemType, then sends message 1 to the handler. showPopup reads that shared state, builds the
 * popup views beside the item's icon and animates them out from the icon centre. dismiss plays the
 * reverse animation, and dispatchDraw redraws selectItem above the children, so selectItem must be
 * set before the layer is drawn.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.ResolverActivity;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.data.ThemeInfo;
import com.dranelio.iphonelaunche.applethemer.data.WeatherInfo;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.DeviceInfo;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

import java.util.ArrayList;

public class Touch3DLayer extends RelativeLayout {

	// 动画时间倍数
	private final int animDuration = 1;
	private final int itemHeight = 20;
	private Workspace workspace;
	BaseItem selectItem;
	/**
	 * Background alpha counter; show and buildMenuItems reset it to 0 together with the background
	 * drawable's alpha.
	 */
	int fadeAlpha = 0;
	LinearLayout popupLayout;
	/**
	 * Rows of the current popup, rebuilt on each buildMenuItems call and turned into views by
	 * showPopup; each row has a label, an optional extra string (phone number, address or package
	 * name) and an icon resource.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private String title = null;
	private boolean showTitle = true;
	private boolean isWeather = false;
	Handler handler = new FadeHandler(this);
	/**
	 * Scheme for Uri.fromParts in showAppDetails, which produces a "package:<name>" URI for the
	 * app details settings screen.
	 */
	private final String scheme = "package";

	public Touch3DLayer(Context context) {
		super(context);
	}

	public Touch3DLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Touch3DLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private DrawFilter drawFilter;

	/**
	 * Builds the open (type 0) or close (any other type) animation; left and top are the popup's
	 * left and top margins.
	 */
	private AnimationSet createPopupAnimation(float left, float top, int type) {
		Animation scaleAnim, transAnim;

		// The set is created with shared interpolation and both parts run 200 ms (animDuration
		// times 200); the scale uses the default pivot, the popup's own top-left corner.
		AnimationSet animationSet = new AnimationSet(true);

		if (type == 0) {
			scaleAnim = new ScaleAnimation(0, 1, 0, 1);
		} else {
			scaleAnim = new ScaleAnimation(1, 0, 1, 0);
		}
		scaleAnim.setDuration(animDuration * 200);
		animationSet.addAnimation(scaleAnim);
		animationSet.setFillAfter(true);
		// toX and toY give the icon centre in this layer's coordinates; fromX and fromY are that
		// centre relative to the popup's final top-left corner, so an open animation starts with
		// the popup collapsed at the icon centre. Example: icon left 100, mask width 160,
		// leftMargin 120 gives toX 180 and fromX 60.
		float toX = selectItem.getIconRect().left + ScreenMetrics.getIconMaskWidth() / 2;
		float toY = selectItem.getIconRect().top + ScreenMetrics.getIconMaskHeight() / 2;
		float fromX = toX - left;
		float fromY = toY - top;

		if (type == 0) {
			// The close branch runs the same path backwards, and setFillAfter keeps the popup
			// shrunk at the icon centre when it ends.
			transAnim = new TranslateAnimation(fromX, 0, fromY, 0);
		} else {
			transAnim = new TranslateAnimation(0, fromX, 0, fromY);
		}
		transAnim.setDuration(animDuration * 200);
		animationSet.addAnimation(transAnim);

		return animationSet;
	}

	/**
	 * 打开应用详情设置页面
	 */
	void showAppDetails(String packageName) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The URI is attached only when it is non-null, and the activity is started only in that
		// case too.
		Uri uri = Uri.fromParts(scheme, packageName, null);
		if (uri != null) {
			intent.setData(uri);
			getContext().startActivity(intent);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		// The layer takes the taps while it shows; one outside the popup closes the menu.
		setOnClickListener(new OutsideClickListener(this));
	}

	private void buildMenuItems() {

		if (popupLayout != null) {
			// The old popup's animation is cleared before it is removed, so the new menu starts
			// from a layer with no popup child.
			popupLayout.clearAnimation();
			removeView(popupLayout);
		}
		getBackground().setAlpha(0);
		fadeAlpha = 0;
		menuItems.clear();

		title = selectItem.getItemInfo().title;
		isWeather = false;

		// A cached value of 1 turns the title row on; any other value turns it off, though some
		// branches below override it.
		if (CacheStore.getInstance().getShowTitle() == 1) {
			showTitle = true;
		} else {
			showTitle = false;
		}

		// The branch order matters: the typed item checks come before the itemType checks, and a
		// SettingItem or the contacts activity is reached only when the item is neither TYPE_SMS
		// nor TYPE_PHONE.
		if (selectItem instanceof WeatherItem) {
			
			isWeather = true;
			title = getContext().getString(R.string.weather_forcast);
			ArrayList<WeatherInfo> forecasts = TaskScheduler.getInstance().getWeatherForecasts();
			// Rows are added only when there are at least four forecasts, and only the first four
			// are used; with fewer, the popup has its title but no rows.
			if (forecasts != null && forecasts.size() > 3) {
				for (int day = 0; day < 4; day++) {
					menuItems.add(new MenuItem(this, MenuItemType.weather_forcast, forecasts.get(day).date + " "
							+ formatTemperature(getContext(), forecasts.get(day).lowTemperature) + "-"
							+ formatTemperature(getContext(), forecasts.get(day).highTemperature), null, forecasts.get(day).iconRes));
				}
			}
		} else if (selectItem instanceof BoostItem) {
			
			// A BoostItem gets no rows and no title, so the popup built from it has no children.
			showTitle = false;
			
		} else if (selectItem instanceof CalendarItem) {
		
			menuItems.add(new MenuItem(this, MenuItemType.add_calender_event, getContext()
					.getString(R.string.add_day_plan), null, R.drawable.icon_add_content));
			getCalenderEvent();
		} else if (selectItem instanceof AlarmItem) {
			menuItems.add(new MenuItem(this, MenuItemType.set_alarm, getContext().getString(
					R.string.set_alarm_colck), null, R.drawable.icon_alarm_colck));
			getAlarmClock();
		} else if (selectItem instanceof ThemeItem) {
			getLocalTheme();
		} else if (selectItem instanceof WallpaperItem) {
          showTitle = false;
		} else if (selectItem.getItemInfo().itemType == LauncherItem.TYPE_SMS) {
			menuItems.add(new MenuItem(this, MenuItemType.send_sms, getContext().getString(
					R.string.send_sms), null, R.drawable.icon_change_name));
			getSMSList();
		} else if (selectItem.getItemInfo().itemType == LauncherItem.TYPE_PHONE) {
			getContactRecord();
		}

		else if (selectItem instanceof SettingItem) {
			
			// The set-default row appears only while another package is the default home app.
			String currentHome = PrefUtils.getDefaultLauncherPackage(getContext());
			if (!getContext().getPackageName().equals(currentHome)) {
				menuItems.add(new MenuItem(this, MenuItemType.set_default_app, getContext().getString(
						R.string.default_desktop), null, R.drawable.icon_set_home));
			}
			
			menuItems.add(new MenuItem(this, MenuItemType.praise_us, getContext().getString(
					R.string.praise_us), null, R.drawable.icon_praise_us));
		}else if(selectItem.getItemInfo().activityName.equals("com.android.contacts.activities.PeopleActivity")){
			getContacter();
		} else {
			// Any other item gets the app-details and rename rows.
			menuItems.add(new MenuItem(this, MenuItemType.app_detail, getContext().getString(
					R.string.app_detail_list), null, R.drawable.icon_app_detail));
			menuItems.add(new MenuItem(this, MenuItemType.change_name, getContext().getString(
					R.string.change_name), null, R.drawable.icon_change_name));
		}

		// Message 1 goes to FadeHandler, which runs after the menu list is complete; menuItems
		// must not change between here and the popup being built.
		handler.sendEmptyMessage(1);

	}

	public static String formatTemperature(Context context, String temperature) {

		// A null temperature becomes "N/A" before any parsing.
		if (temperature == null) {
			return "N/A";
		}
		// With the stored unit 0, the Celsius string is converted and truncated: "25" gives
		// 25*1.8+32 = 77 and "77℉", while "-3" gives 26.6, which becomes 26; Integer.parseInt
		// throws on text that is not an integer. Otherwise, and by default, the value is shown
		// with ℃.
		if (PrefUtils.getInt(context, "temperature_unit", 1) == 0) {
			return (int) (Integer.parseInt(temperature) * 1.8 + 32) + "℉";
		} else {
			return temperature + "℃";
		}
	}

	/**
	 * 调用系统SendTo发送短信，URL：smsto: Action:ACTION_SENDTO
	 */
	final void sendSms(String smsNo) {

		Uri smsToUri;
		// A null number gives a bare "smsto:" URI, so the compose screen opens with no recipient.
		if (smsNo != null) {
			smsToUri = Uri.parse("smsto:" + smsNo);// 联系人地址
		} else {
			smsToUri = Uri.parse("smsto:");// 联系人地址
		}

		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		getContext().startActivity(mIntent);

	}

	final void reportMenuUse(String packageName, String menuType) {
		new MenuRequestThread(this,packageName,menuType).start();
	}

	private void getContactRecord() {

		ContentResolver cr = getContext().getContentResolver();
		String[] beanFields = { CallLog.Calls.NUMBER };
		// The "limit 4" added to the sort order keeps the four most recent call-log numbers,
		// newest first.
		String sortOrder = CallLog.Calls.DATE + " desc limit 4";
		Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, beanFields, null, null, sortOrder);
		if (cursor != null) {
			// With no call records, the title is replaced by the no-record text and no rows are
			// added.
			if (!cursor.moveToFirst()) {
				title = getContext().getString(R.string.no_contract_record);
				cursor.close();
			} else {
				try {

					do {

						// Each row's label is the raw phone number, and the row has no extra
						// string.
						menuItems.add(new MenuItem(this, MenuItemType.contact_record, cursor.getString(0), null,
								R.drawable.icon_phone));
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 关闭游标
					cursor.close();
				}
			}
		}

	}
	
private void getContacter() {
		
	ContentResolver cr=getContext().getContentResolver();
	// Only starred contacts are queried; each one is looked up again by _ID in the phone table.
	Cursor phoneCursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
	         null, "starred =  1 ", null, null);
	if (phoneCursor != null){
	int phoneCursorCount = phoneCursor.getCount();
	System.out.println(""+phoneCursorCount);
		try {
		 
		while (phoneCursor.moveToNext()) {
		      long id=phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
		  
		      // Get all phone numbers.
		      Cursor phones =getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		         null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +"=" + Long.toString(id), null, null);
		   
		     // When a contact has several numbers, the loop keeps the last one returned; with
		     // none, the number stays an empty string.
		     String phoneNumber="";
		      while (phones.moveToNext()) {
		           phoneNumber=phones.getString(
		              phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
		           
		      }
		     phones.close();
		      String label=phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));    
		  
		      // The label is the contact's display name and the extra string carries the phone
		      // number.
		      menuItems.add(new MenuItem(this, MenuItemType.contacter, label, phoneNumber,
					R.drawable.icon_contact));
		}
		 
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// 关闭游标
			phoneCursor.close();
		}
	}
	}

	private void getLocalTheme() {
		ArrayList<ThemeInfo> themes = CacheStore.getInstance().getInstalledThemes();
		// The title and rows come only when the theme list exists.
		if (themes != null) {
			// Each row's extra string is the theme's package name and its label is the theme's
			// name.
			title = getContext().getString(R.string.installed_theme);
		for (int i = 0; i < themes.size(); i++) {
			menuItems.add(new MenuItem(this, MenuItemType.set_theme, themes.get(i).name, themes.get(i).packageName,
					R.drawable.icon_my_theme));
		}
		}
	}

	private void getUsingTime() {
	}

	private void getAlarmClock() {

		ContentResolver cr = getContext().getContentResolver();
		Uri uri = Uri.parse("content://com.android.alarmclock/alarm");
		// For each alarm row, every column adds its own menu row, labelled with the column name
		// followed by its value.
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor != null) {
			try {

				while (cursor.moveToNext()) {
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						// 第i列字段的名称
						String columnName = cursor.getColumnName(i);
						// 第i列字段的值
						String columnValue = cursor.getString(i);
						menuItems.add(new MenuItem(this, MenuItemType.set_alarm, columnName + columnValue, null,
								R.drawable.icon_alarm_colck));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭游标
				cursor.close();
			}
		}
	}

	private void getCalenderEvent() {

		ContentResolver cr = getContext().getContentResolver();
		long today_start = System.currentTimeMillis();
		// Only events that start at or after the current time are selected; ascending order with
		// "limit 3" gives the next three.
		String selection = "(" + CalendarContract.Events.DTSTART + " >= " + today_start + ")";
		String sortOrder = CalendarContract.Events.DTSTART + " asc limit 3";
		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, null, selection, null, sortOrder);

		if (cursor != null) {
			try {

				while (cursor.moveToNext()) {

					menuItems.add(new MenuItem(this, MenuItemType.calender_event_list, cursor.getString(cursor
							.getColumnIndex("title")), null, R.drawable.icon_calender_events));

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭游标
				cursor.close();
			}
		}
	}

	/**
	 * 数据库地址 URI：content://sms/inbox
	 */
	private void getSMSList() {

		Uri smsUri = Uri.parse("content://sms/inbox");
		ContentResolver cr = getContext().getContentResolver();
		String[] beanFields = { "body", "address" };
		// Only the four newest inbox messages are read.
		String sortOrder = "date desc limit 4";
		Cursor cursor = cr.query(smsUri, beanFields, null, null, sortOrder);

		if (cursor != null) {
			try {

				while (cursor.moveToNext()) {

					// The label is the message body and the extra string is the sender address.
					menuItems.add(new MenuItem(this, MenuItemType.sms_list, cursor.getString(0), cursor.getString(1),
							R.drawable.icon_sms_list));

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭游标
				cursor.close();
			}
		}
	}

	final void addCalendarEvent() {

		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setData(CalendarContract.Events.CONTENT_URI);
		getContext().startActivity(intent);
	}

	final void setAlarm() {

		Intent mIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
		getContext().startActivity(mIntent);
	}

	final void showChangeNameDialog() {

		final EditText inputTxt = new EditText(getContext());
		inputTxt.setHint(getContext().getString(R.string.please_input_new_name));

		// RenameClickListener receives the EditText so it can read the new name when OK is
		// pressed; cancel just closes the dialog.
		new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle(getContext().getString(R.string.change_name)).setView(
				inputTxt).setPositiveButton("ok", new RenameClickListener(this, inputTxt)).setNegativeButton(getContext().getString(R.string.upgrade_cancel),
				null).create().show();
	}

	final void showFocusDialog() {
		View dialogView = inflate(getContext(), R.layout.notification_example_layout, null);
		dialogView.findViewById(R.id.facebook_icon).setOnClickListener(new FacebookClickListener(this));
		dialogView.findViewById(R.id.twitter_icon).setOnClickListener(new TwitterClickListener(this));
		dialogView.findViewById(R.id.google_plus_icon).setOnClickListener(new GooglePlusClickListener(this));

		new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle(getContext().getString(R.string.setting_focus_me)).setView(
				dialogView).setNegativeButton(getContext().getString(R.string.upgrade_cancel), null).create().show();
	}

	/**
	 * 跳转系统ResolverActivity
	 */
	final void goHome() {

		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		// The home intent names the platform's chooser activity explicitly instead of resolving
		// CATEGORY_HOME to the current default.
		ComponentName cn = new ComponentName("android", "com.android.internal.app.ResolverActivity");
		mHomeIntent.setComponent(cn);
		getContext().startActivity(mHomeIntent);
		// Below API 21, and when DeviceInfo.isCustomRom() returns false, the app's own
		// ResolverActivity is also started after the system chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DeviceInfo.isCustomRom()) {
			Intent mIntent = new Intent(getContext(), ResolverActivity.class);
			getContext().startActivity(mIntent);
		}

	}

	public void dismiss() {
		// A popup with no rows and no title is closed through handler message 20 without an
		// animation; with no popup at all, nothing happens.
		if (popupLayout != null && popupLayout.getChildCount() < 1) {
			handler.sendEmptyMessage(20);
			return;
		} else if (popupLayout != null) {
			LayoutParams params = (LayoutParams) popupLayout.getLayoutParams();

			// The close animation reuses the popup's current margins, so it shrinks back toward
			// the same icon centre the open animation started from.
			AnimationSet animationSet = createPopupAnimation(params.leftMargin, params.topMargin, 1);
			animationSet.setAnimationListener(new FadeEndListener(this));
			popupLayout.startAnimation(animationSet);

		}

	}

	public void show(BaseItem item) {

		// selectItem must be assigned before buildMenuItems, which reads it throughout; the layer
		// becomes visible only after the menu has been queued.
		selectItem = item;
		getBackground().setAlpha(0);
		// 背景透明度置零
		fadeAlpha = 0;
		buildMenuItems();
		setVisibility(View.VISIBLE);
	}

	public void showPopup() {

		Analytics.logEvent("3D_TOUCH_SHOW");

		popupLayout = new LinearLayout(getContext());
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		popupLayout.setClickable(true);
		// 换行分隔符
		int lineDivider = CacheStore.getInstance().getLineDivider();
		// 列分割符
		int rowDivider = CacheStore.getInstance().getRowDivider();
		// 分割符颜色
		String dividerColor = CacheStore.getInstance().getDividerColor();
		// 背景色和文本颜色
		String backgroundColor;
		String textColor;
		if (isWeather) {
			backgroundColor = CacheStore.getInstance().getWeatherBackgroundColor();
			textColor = CacheStore.getInstance().getWeatherTextColor();
		} else {
			backgroundColor = CacheStore.getInstance().getBackgroundColor();
			textColor = CacheStore.getInstance().getTextColor();
		}

		// The corner radius is scaled from a 1080-pixel-wide reference with integer math: a cached
		// radius of 30 on a 720-pixel screen gives 30*720/1080 = 20.
		int radius = CacheStore.getInstance().getCornerRadius() * ScreenMetrics.getScreenWidth() / 1080;
		// RoundRectShape takes an x and y radius for each of the four corners, eight values in
		// all.
		float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable dr = new ShapeDrawable(rr);
		// 设置弹出框背景色
		dr.getPaint().setColor(Color.parseColor(backgroundColor));

		popupLayout.setBackgroundDrawable(dr);

		// 设置弹出框宽度
		LayoutParams params = new LayoutParams(ScreenMetrics.getIconAreaWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		// In the left half of the screen, the popup starts at the icon's left edge; otherwise its
		// right edge lines up with the icon's right edge. Example: icon left 800, mask 160, area
		// width 400, gap 40 gives 800+160-400+20 = 580.
		if (selectItem.getIconRect().left < ScreenMetrics.getScreenWidth() / 2) {
			params.leftMargin = selectItem.getIconRect().left + ScreenMetrics.getHorizontalGap() / 2;
		} else {
			params.leftMargin = selectItem.getIconRect().left + ScreenMetrics.getIconMaskWidth()
					- ScreenMetrics.getIconAreaWidth() + ScreenMetrics.getHorizontalGap() / 2;
		}

		// Icons above the middle get the popup below them; the rest get it above, lifted by one
		// icon-area height per row plus one for the title.
		if (selectItem.getIconRect().top < ScreenMetrics.getScreenHeight() / 2 - ScreenMetrics.getIconMaskHeight() / 2) {
			// 加上底部标题高度
			params.topMargin = selectItem.getIconRect().bottom - ScreenMetrics.getLabelTextSize();

		} else {
			if (showTitle) {
				// 加上顶部标题高度
				params.topMargin = selectItem.getIconRect().top - ScreenMetrics.getIconAreaHeight() * (menuItems.size() + 1);
			} else {
				params.topMargin = selectItem.getIconRect().top - ScreenMetrics.getIconAreaHeight() * menuItems.size();
			}

		}
		popupLayout.setLayoutParams(params);

		if (showTitle) {

			RelativeLayout titleLayout = new RelativeLayout(getContext());

			LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.getIconAreaHeight());
			titleLayout.setLayoutParams(layout_param);

			TextView tv = new TextView(getContext());
			tv.setText(title);
			tv.setTextColor(Color.parseColor(textColor));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setSingleLine(true);
			RelativeLayout.LayoutParams text_param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			layout_param.setMargins(ScreenMetrics.getIconAreaHeight() / 5, 0, 0, 0);
			text_param.addRule(RelativeLayout.CENTER_VERTICAL);
			tv.setLayoutParams(text_param);
			titleLayout.addView(tv);
			popupLayout.addView(titleLayout);

			// A one-pixel line under the title is added only when the cached line-divider flag is
			// 1.
			if (lineDivider == 1) {
				View tvDivider = new View(getContext());
				tvDivider.setBackgroundColor(Color.parseColor(dividerColor));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 1);

				tvDivider.setLayoutParams(layoutParams);
				popupLayout.addView(tvDivider);
			}
		}

		for (int i = 0; i < menuItems.size(); i++) {

			// create sub layout
			LinearLayout subLinearLayout = new LinearLayout(getContext());
			subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			subLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					ScreenMetrics.getIconAreaHeight()));
			ImageView ivMenuItem = new ImageView(getContext());
			ivMenuItem.setImageResource(menuItems.get(i).iconRes);
			int layoutHeight = 0;
			// Weather rows use an icon two thirds of the row height; other rows use one third.
			if (isWeather) {
				layoutHeight = ScreenMetrics.getIconAreaHeight() * 2 / 3;
			} else {
				layoutHeight = ScreenMetrics.getIconAreaHeight() * 1 / 3;
			}
			LinearLayout.LayoutParams itemImage_param = new LinearLayout.LayoutParams(layoutHeight,
					layoutHeight);
			itemImage_param.setMargins(ScreenMetrics.getIconAreaHeight() / 5, 0, 0, 0);
			itemImage_param.gravity = Gravity.CENTER_VERTICAL;
			ivMenuItem.setLayoutParams(itemImage_param);
			subLinearLayout.addView(ivMenuItem);
			TextView tvTitle = new TextView(getContext());
			tvTitle.setText(menuItems.get(i).label);
			tvTitle.setTextColor(Color.parseColor(textColor));
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			tvTitle.setSingleLine(true);
			LinearLayout.LayoutParams context_param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			context_param.setMargins(ScreenMetrics.getIconAreaHeight() / 5, 0, 0, 0);
			context_param.gravity = Gravity.CENTER_VERTICAL;
			// Weight 1 makes the label take the row's remaining width, so long labels end with an
			// ellipsis instead of pushing past the popup.
			context_param.weight = 1.0f;
			tvTitle.setLayoutParams(context_param);
			subLinearLayout.addView(tvTitle);

			// Each row's listener gets its own MenuItem, so a click acts on the row that was
			// tapped.
			subLinearLayout.setOnClickListener(new MenuItemClickListener(this, menuItems.get(i)));
			popupLayout.addView(subLinearLayout);

			if (rowDivider == 1) {
				// Dividers go only between rows, never after the last one.
				if (i < menuItems.size() - 1) {
					View divider = new View(getContext());
					divider.setBackgroundColor(Color.parseColor(dividerColor));
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
					divider.setLayoutParams(layoutParams);
					popupLayout.addView(divider);
				}

			}

		}
		// The popup is added before its animation starts so that it runs on a view that is
		// attached.
		addView(popupLayout);

		popupLayout.startAnimation(createPopupAnimation(params.leftMargin, params.topMargin, 0));

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// The filter is created once and then turns on anti-aliasing and bitmap filtering for all
		// drawing on this layer.
		if (drawFilter == null) {
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}

		canvas.setDrawFilter(drawFilter);
		super.dispatchDraw(canvas);
		// The selected item is drawn after the children, so it appears above the popup and
		// background; a copy of its draw rect is passed in place of the item's own rect.
		Rect bound = new Rect(selectItem.getDrawRect());

		selectItem.drawItem(canvas, bound, true);

	}

	public BaseItem getSelectItem() {
		return selectItem;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

}
