/*
 * Runs on each PollingThread tick for TriggerService, ignoring the message content. It reads the
 * package of the top running task, re-registers the restart alarm, and when another app is on top,
 * starts a ten-second BLE scan with the service's listener if this app's process is gone or a
 * cache file named "destory" exists.
 */
package com.weldano.smartgolf.trigger;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.c.Logger;

import java.io.File;
import java.util.List;

class RunningTaskHandler extends Handler {
	
	final TriggerService service;
	
	RunningTaskHandler(TriggerService service){
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		try {

			ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the newest task is requested; an empty list is logged and this tick does
			// nothing else.
			List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(1);
			
			if(info.size() == 0) {
				Logger.logError("Running task info size is zero");
			} else {

				ComponentName componentInfo = info.get(0).topActivity;

				service.className = componentInfo.getPackageName();

				File file = new File(service.appContext.getCacheDir(),"destory");		
				
				Logger.logInfo("ClassName = " + service.className + " // " + service.className.startsWith("com.weldano.smartgolf"));

				// Registered on every tick that finds a top task, before the scan decision, so the
				// alarm is refreshed even when no scan starts.
				service.registerRestartAlarm();
				
				if(!service.className.startsWith("com.weldano.smartgolf")) {

					// True when the app's process is not running.
					boolean processGone = !service.isProcessRunning(service.appContext, "com.weldano.smartgolf");								
					
					Logger.logInfo("TriggerService scanLeDevice... " + processGone + "  " + file.exists());

					// scan when the app process is gone or the cache marker file exists
					if(processGone ||  file.exists()){

						Logger.logInfo("Weak up!!!");

						// Called first so the scanner stores a current adapter before the scan
						// starts.
						BleScanner.getInstance(service.getApplicationContext()).checkBleSupport();

						BleScanner.getInstance(service.getApplicationContext()).scanLeDevices(service.scanCallback, true);

						// Returning skips the log below, which marks the case where the app
						// process is still running.
						return;
					}
					
					Logger.logInfo("isRunningProcess(com.weldano.smartgolf)");
				} 
			}

		} catch(Exception e) {

			// Failures are logged and the next tick tries again.
			Logger.logError("mServiceHandler Error : " + e.getMessage());
		} 

	}

}
