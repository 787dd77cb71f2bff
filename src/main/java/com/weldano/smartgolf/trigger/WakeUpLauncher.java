/*
 * Turns the screen on and starts LandingActivity in a new task; the singleton keeps whichever
 * context the last getInstance call passed.
 */
package com.weldano.smartgolf.trigger;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class WakeUpLauncher {
	
	private static WakeUpLauncher instance = null;
	private Context context;	
	
	public static WakeUpLauncher getInstance(Context context){
		if(instance == null){
			instance = new WakeUpLauncher();
		}
		instance.context = context;
		return instance;
	}
	
	@SuppressWarnings("deprecation")
	public void wakeAndLaunch(){
		
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock
				(
						PowerManager.FULL_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP |
						PowerManager.ON_AFTER_RELEASE, 
						""
				);

		// The lock is held only around startActivity; ON_AFTER_RELEASE keeps the screen on for a
		// while after release.
		wakeLock.acquire();
		
		Intent intent = new Intent(context,LandingActivity.class);
		// NEW_TASK is required because callers pass the application context, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
		
		wakeLock.release();
	}

}
