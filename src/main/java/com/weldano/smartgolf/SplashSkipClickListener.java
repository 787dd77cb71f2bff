/*
 * Dismisses the splash dialog and drops its reference, marks the activity initialized, then calls
 * proceedToMain; the flag is set first, so that call sees it.
 */
package com.weldano.smartgolf;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
	final SplashActivity activity;
	SplashSkipClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		activity.initialized = true;
		activity.proceedToMain();
	}
}
