/*
 * Opens the Twitter address from AppConstants with an ACTION_VIEW intent when the view is clicked,
 * so any app that handles that URI can show it.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;

class TwitterClickListener implements View.OnClickListener {

	final Touch3DLayer layer;
	
	TwitterClickListener(Touch3DLayer layer){
		this.layer = layer;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(AppConstants.getTwitterUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		// The activity is started from the context of the Touch3DLayer that holds this listener.
		layer.getContext().startActivity(intent);
	}

}
