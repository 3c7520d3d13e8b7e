/*
 * Fetches a JSON reply from the address that AppConstants.getUserKeyPrefix gives for the context.
 * It stores the source string of the first entry in data.data under the preference key AdSource.
 * On a null reply, a missing data object or any JSONException, the preference is left untouched.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdSourceFetcher implements Runnable {

	final Context context;
	final AdRuleManager manager;

	AdSourceFetcher(AdRuleManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void run() {
		String response = HttpUtils.get(AppConstants.getUserKeyPrefix(context));
		if (response != null) {
			String source = null;
			try {
				JSONObject json = new JSONObject(response);
				JSONObject data = null;
				if (json.has("data")) {
					data = json.getJSONObject("data");
				}
				if (data != null) {
					JSONArray sources = data.getJSONArray("data");
					// An empty array makes getJSONObject(0) throw, and the catch below turns that
					// into a silent return; a missing source key ends the same way.
					JSONObject first = sources.getJSONObject(0);
					source = first.getString("source");
				} else {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			PrefUtils.putString(context, "AdSource", source);
		}
	}

}
