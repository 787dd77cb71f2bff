package com.weldano.smartgolf;

import android.view.View;

class DialogFinishClickListener2 implements View.OnClickListener {
	final SplashActivity activity;
	DialogFinishClickListener2(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Dismisses, drops the dialog reference, then finishes the splash activity.
		activity.dialog.dismiss();
		activity.dialog = null;
		activity.finish();
	}
}
