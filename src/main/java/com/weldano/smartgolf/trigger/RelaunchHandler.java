/*
 * Handles the delayed message from LaunchDelayTask by starting the app's launcher intent and
 * finishing LandingActivity, replacing the landing screen.
 */
package com.weldano.smartgolf.trigger;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RelaunchHandler extends Handler {
	
	final LandingActivity activity;
	
	RelaunchHandler(LandingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		activity.startActivity(intent);
		activity.finish();
	}

}
