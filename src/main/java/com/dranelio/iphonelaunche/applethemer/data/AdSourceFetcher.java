package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs off the calling thread and stores the first entry's "source" from the response under the
 * "AdSource" preference; any failure leaves the stored value untouched.
 */
class AdSourceFetcher implements Runnable {

	final Context context;
	final AdRuleManager callback;

	AdSourceFetcher(AdRuleManager cb, Context ctx) {
		this.callback = cb;
		this.context = ctx;
	}

	@Override
	public void run() {
		String getRequest = AppConstants.getUserKeyPrefix(context);
		String strResponse = HttpUtils.get(getRequest);
		if (strResponse != null) {
			String strSource = null;
			try {
				JSONObject jsonDataAll = new JSONObject(strResponse);
				JSONObject jsonDataAll1 = null;
				if (jsonDataAll.has("data")) {
					jsonDataAll1 = jsonDataAll.getJSONObject("data");
				}
				if (jsonDataAll1 != null) {
					JSONArray jsonDataSub = jsonDataAll1.getJSONArray("data");
					JSONObject jsonData = jsonDataSub.getJSONObject(0);
					strSource = jsonData.getString("source");
				} else {
					// A response without a "data" object stores nothing.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Missing "data" array, an empty array or a missing "source" all throw here, so
				// nothing is stored.
				return;
			}
			PrefUtils.putString(context, "AdSource", strSource);
		}
	}

}
