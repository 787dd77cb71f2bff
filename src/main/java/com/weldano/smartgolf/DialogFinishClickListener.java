package com.weldano.smartgolf;

import android.view.View;

class DialogFinishClickListener implements View.OnClickListener {
	final SplashActivity activity;
	DialogFinishClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		// Clears the reference after dismissing, then closes the splash activity.
		activity.dialog = null;
		activity.finish();
	}
}
