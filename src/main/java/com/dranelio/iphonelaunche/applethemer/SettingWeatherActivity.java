/*
 * Weather settings screen that lists the scheduler's cities with an "add location" footer row,
 * shows the current location city and the temperature unit, and opens the pickers that change
 * them. The location row opens the city list only once the city database is ready. The unit row
 * passes the shared SingleSelectActivity the symbol array, the index of the stored unit and a
 * listener object for the result. onResume rereads location and unit from storage and sends
 * message 0 to the handler, so values changed in a picker show when the user returns.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.CityDatabase;
import com.dranelio.iphonelaunche.applethemer.data.CityInfo;
import com.dranelio.iphonelaunche.applethemer.data.LocationHelper;
import com.dranelio.iphonelaunche.applethemer.data.TaskScheduler;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

import java.util.ArrayList;

public class SettingWeatherActivity extends Activity implements OnClickListener {

	/**
	 * These values are what gets stored under TEMPERATURE_UNIT_KEY, and they are also the entries
	 * of temperatureUnits, whose order matches unitSymbols.
	 */
	public static int UNIT_FAHRENHEIT = 0;
	public static int UNIT_CELSIUS = 1;
	public static String TEMPERATURE_UNIT_KEY = "temperature_unit"; 
	private ListView cityListView;
	/**
	 * Filled once in onCreate by copying the scheduler's city list into this new list.
	 */
	ArrayList cities = new ArrayList();
	WeatherCityAdapter cityAdapter;
	int listMode=1;
	private TextView temperatureUnitText;
	private TextView locationText;
	private CityInfo currentCity;
	Handler handler = new WeatherSettingHandler(this);
	/**
	 * Last unit read from preferences by updateTemperatureUnitText; onClick compares against it to
	 * find the preselected row.
	 */
	int temperatureUnit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_weather);
		View mAdView = (LinearLayout) this.findViewById(R.id.ad_layout);
		Log.d("Activity", getClass().getName().toString());
		findViewById(R.id.icon_back).setOnClickListener(this);
		cities.addAll(TaskScheduler.getInstance().getCities());
		cityListView = (ListView) this.findViewById(R.id.weather_city_list);
		cityAdapter=new WeatherCityAdapter(this, this);
		cityListView.setAdapter(cityAdapter);
		cityListView.addFooterView(createAddCityView());
		findViewById(R.id.location_layout).setOnClickListener(this);
		findViewById(R.id.temperature_unit_layout).setOnClickListener(this);
		temperatureUnitText = (TextView) findViewById(R.id.temperature_unit_text);
		locationText = (TextView) findViewById(R.id.location_city_text);
		// Index 0 is Fahrenheit and index 1 is Celsius, the same order as temperatureUnits, so a
		// picked row index maps straight to a unit value.
		unitSymbols[0] = "℉";
		unitSymbols[1] = "℃";
	}
	

	/**
	 * Builds the footer row in code as a 40dp-high horizontal row holding a 30dp icon and a 15sp
	 * black label. Each child sits 10dp from the left and is centred vertically. dpToPx converts
	 * each size to pixels, so the row scales with screen density.
	 */
	private View createAddCityView()
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,	ScreenMetrics.dpToPx(this, 40)));
		
		ImageView icon = new ImageView(this);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenMetrics.dpToPx(this, 30),ScreenMetrics.dpToPx(this, 30));
		iconParams.setMargins(ScreenMetrics.dpToPx(this, 10), 0, 0, 0);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconParams);
		icon.setImageResource(R.drawable.add_weather_city);
		layout.addView(icon);
		
		TextView text = new TextView(this);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(ScreenMetrics.dpToPx(this, 10), 0, 0, 0);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		text.setLayoutParams(textParams);
		text.setText(R.string.add_new_location);
		text.setTextColor(Color.BLACK);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		layout.addView(text);
		
		layout.setOnClickListener(new AddCityClickListener(this));

		return layout;
	}
	
	/**
	 * Reads the stored unit and defaults to Celsius when none is saved. A stored value that is
	 * neither 0 nor 1 leaves the label as it was.
	 */
	private void updateTemperatureUnitText()
	{
        temperatureUnit = PrefUtils.getInt(SettingWeatherActivity.this, TEMPERATURE_UNIT_KEY, UNIT_CELSIUS);
        if(temperatureUnit==UNIT_FAHRENHEIT)
        {
        	temperatureUnitText.setText("℉");
        }
        else if(temperatureUnit==UNIT_CELSIUS)
        {
        	temperatureUnitText.setText("℃");
        }
	}
	
	private void updateLocationText()
	{
		currentCity = LocationHelper.getInstance().getCityInfo(this);
		// Falls back to the "unknown city" string both when the helper returns no city and when
		// the city has no name.
		if(currentCity==null || currentCity.city==null)
		{
			locationText.setText(R.string.unkown_city);
		}
		else
		{
			 locationText.setText(currentCity.city);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.location_layout:
			// Until the city database reports ready, a tap on the location row does nothing and
			// shows no message.
			if(!CityDatabase.getInstance().isCityDatabaseReady())
			{
				break;
			}
			Intent i=new Intent(this, CityListActivity.class);
			i.putExtra("SET_CURRENT_CITY", true);
			Analytics.logEvent("SETTING_WEATHER_LOCATION");
			startActivity(i);
			break;
		case R.id.temperature_unit_layout:
			// index of the current unit, first entry when not found
			int select = 0;
			for(int j=0;j<temperatureUnits.length ; j++)
			{
				if(temperatureUnit==temperatureUnits[j])
				{
					select = j;
					break;
				}
			}
			// For example, with Celsius stored the loop stops at j = 1, so the second row is
			// preselected. Type 0 makes SingleSelectActivity clear neither new-feature flag,
			// because it only acts on types 1 and 2.
			SingleSelectActivity.launch(this, getString(R.string.temperature_unit), getString(R.string.launcher_settings), 
					unitSymbols, select, 0, this.unitSelectListener);
			break;
		
			
		default:
			break;
		}
	}

	/**
	 * Maps a list position to a unit value; its order must stay in step with unitSymbols.
	 */
	int[] temperatureUnits = {UNIT_FAHRENHEIT,UNIT_CELSIUS};
	String[] unitSymbols = new String[2];
	ResultListener unitSelectListener = new TemperatureUnitListener(this);
	
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLocationText();
		updateTemperatureUnitText();
		handler.sendEmptyMessage(0);
	}
}
