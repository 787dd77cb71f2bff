/*
 * Handler that finishes the splash activity on any message it receives, whatever the message's
 * what or content.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class SplashFinishHandler extends Handler {
	final SplashActivity activity;
	SplashFinishHandler(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
