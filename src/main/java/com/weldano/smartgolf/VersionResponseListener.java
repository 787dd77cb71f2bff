/*
 * Handles the version-check reply for the splash screen. On code S it copies fields of the first
 * data item into BaseApplication statics and sets gcmReady when newYn is Y. If isAppOutdated then
 * reports the app version as outdated, it sets mapReady and posts the update dialog 100 ms later
 * instead of continuing. Any other code, or a JSONException, falls through to marking the activity
 * initialized and calling proceedToMain.
 */
package com.weldano.smartgolf;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionResponseListener implements com.android.volley.Response.Listener {
	final SplashActivity activity;
	VersionResponseListener(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(Object obj) {
		// A reply that is not a JSONObject throws ClassCastException here, outside the try block.
		parseResponse((JSONObject) obj);
	}

	public void parseResponse(JSONObject json) {
		try {
			String code = json.optString("code", "");
			if (code.equals("S")) {
				JSONArray items = null;
				String gcmYn = "";
				items = json.getJSONArray("data");
				if (items != null) {
					// An empty data array throws here, so parsing stops and the splash continues
					// to the main screen.
					JSONObject item = items.getJSONObject(0);
					BaseApplication.defaultText = item.optString("appVersion");
					BaseApplication.secondaryText = item.optString("appVersionType");
					BaseApplication.tertiaryText = item.optString("appUrl");
					BaseApplication.quaternaryText = item.optString("appMessage");
					BaseApplication.quinaryText = item.optString("clubVersion");
					BaseApplication.selectedIndex = item.optInt("clubCount", 0);
					// Unlike the optString fields, getString throws when clubUrl or clubMessage is
					// missing, and fields already copied keep their new values.
					BaseApplication.senaryText = item.getString("clubUrl");
					BaseApplication.septenaryText = item.getString("clubMessage");
					gcmYn = item.optString("newYn");

					BaseApplication.octonaryText = item.optString("deviceVersion");
					BaseApplication.nonaryText = item.optString("deviceVersionType");
					BaseApplication.denaryText = item.optString("deviceUrl");
					BaseApplication.undenaryText = item.optString("deviceMessage");

					BaseApplication.devFlag = item.optString("calibrationYn", "N");
					BaseApplication.testFlag = item.optString("demoYn", "N");
				}
				if ("Y".equalsIgnoreCase(gcmYn)) {
					BaseApplication.gcmReady = true;
				}

				if (activity.isAppOutdated(BaseApplication.defaultText)) {
					BaseApplication.mapReady = true;
					new Handler().postDelayed(new VersionDelayRunnable(this), 100);
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.initialized = true;
		activity.proceedToMain();
	}
}
