/*
 * Generic one-choice list screen. Callers use launch, which stores the title, subtitle, items,
 * preselected index, setting type and result listener in static fields and then starts the
 * activity. onCreate builds the views from those fields, so launch must run before the activity is
 * created. Setting types 1 and 2 clear the text-colour or effect "new feature" flag when the
 * screen opens. A table of nine effect drawables is filled at setup.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

public class SingleSelectActivity extends Activity implements OnClickListener{
	
	private static String title;
	private static String subtitle;
	static String[] items;
	static int selectedIndex;
	private ListView listView;
	SingleSelectAdapter itemAdapter;
	private SingleSelectAdapter adapter;
	LayoutInflater inflater;
	int[] effectIcons = new int[9];
	static ResultListener selectListener;
	//setting type
	static int settingType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_select_layout);
		Log.d("Activity", getClass().getName().toString());
		setupViews();
	}
	
	/**
	 * Each call replaces all six static values, so the most recent launch decides what the next
	 * created screen shows.
	 */
	public static void launch(Context context, String title, String subtitle, String[] items, int selectedIndex, int type, ResultListener listener){
		SingleSelectActivity.title = title;
		SingleSelectActivity.subtitle = subtitle;
		SingleSelectActivity.items = items;
		SingleSelectActivity.selectedIndex = selectedIndex;
		SingleSelectActivity.settingType = type;
		SingleSelectActivity.selectListener = listener;
		// The Intent carries no extras; every argument reaches the new activity only through the
		// static fields set above.
		context.startActivity(new Intent(context, SingleSelectActivity.class));
	}

	private void setupViews(){
		
		((TextView)findViewById(R.id.title)).setText(title);
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView = (ListView)findViewById(R.id.list);
		adapter = new SingleSelectAdapter(this);
		listView.setAdapter(adapter);
		
		inflater = LayoutInflater.from(this);
		effectIcons[0] = R.drawable.effect_default;
		effectIcons[1] = R.drawable.effect_rotate;
		effectIcons[2] = R.drawable.effect_scale;
		effectIcons[3] = R.drawable.effect_windmill;
		effectIcons[4] = R.drawable.effect_bulldoze;
		effectIcons[5] = R.drawable.effect_cardstack;
		effectIcons[6] = R.drawable.effect_cube;
		effectIcons[7] = R.drawable.effect_fade;
		effectIcons[8] = R.drawable.effect_flip;
		// Opening the screen with type 1 or 2 marks that feature as seen in preferences; type 0
		// and any other value write nothing.
		if(settingType==1)
		{
			PrefUtils.putBoolean(this, DisplaySettingsActivity.textColorNewFeatureKey, false);
		}
		else if(settingType==2)
		{
			PrefUtils.putBoolean(this, DisplaySettingsActivity.effectNewFeatureKey, false);
		}
	}
	
	OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SingleSelectActivity.this.finish();			
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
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
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn)
			finish();	
	}
	
}
