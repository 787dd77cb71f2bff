/*
 * Shows over the lock screen, turns the screen on and dismisses the keyguard. onCreate then starts
 * a thread that, half a second later, makes RelaunchHandler open the app's launcher entry and
 * close this screen.
 */
package com.weldano.smartgolf.trigger;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class LandingActivity extends Activity {

	Handler handler = new RelaunchHandler(LandingActivity.this);

	Thread launchThread = new Thread(new LaunchDelayTask(LandingActivity.this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		launchThread.start();
	}

}
