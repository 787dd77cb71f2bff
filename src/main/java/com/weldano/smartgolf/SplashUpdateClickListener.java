/*
 * Closes the splash dialog, opens an update location, then finishes the splash activity. If
 * tertiaryText, filled from appUrl by VersionResponseListener, is non-empty, it is opened with
 * ACTION_VIEW; otherwise the market page for this app's own package name is opened.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldano.smartgolf.c.AppUtils;

class SplashUpdateClickListener implements View.OnClickListener {
	final SplashActivity activity;
	SplashUpdateClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		activity.dialog = null;
		if (BaseApplication.tertiaryText != null && BaseApplication.tertiaryText.length() != 0) {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData ( Uri.parse(BaseApplication.tertiaryText) );
			activity.startActivity ( intent );
		} else {
			AppUtils.openMarketPage(activity, activity.getPackageName());
		}
		activity.finish();
	}
}
