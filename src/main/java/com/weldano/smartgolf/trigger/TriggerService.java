/*
 * Foreground service that watches for the app's target BLE device and relaunches the app when it
 * is seen. onCreate starts a PollingThread whose ticks run RunningTaskHandler, which may start a
 * scan whose results reach LeScanListener; that listener reads targetMac and updates
 * lastDeviceTime here. onStartCommand sets targetMac from the intent's MAC extra or the saved
 * setting and runs the service in the foreground. Every tick and onDestroy register a repeating
 * alarm aimed at RestartService.
 */
package com.weldano.smartgolf.trigger;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.c.Logger;

public class TriggerService extends Service {	

	/**
	 * Time in ms of the last launch from a scan match; starting at 0 lets the first match launch
	 * at once.
	 */
	long lastDeviceTime = 0;

	private final String packageName = "com.weldano.smartgolf";
	
	/**
	 * Compared with each scanned address; while null, no device matches.
	 */
	String targetMac = null;

	Context appContext;

	/**
	 * Package name of the top task, written by RunningTaskHandler on each tick.
	 */
	String className;

	MarkerSettings settingModel;

	public PollingThread pollingThread;

	/**
	 * Created during construction, so its messages are handled on the looper of the thread that
	 * constructs the service.
	 */
	private Handler mServiceHandler = new RunningTaskHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logInfo("TriggerService onCreate !!");
		appContext = getApplicationContext();
		pollingThread = new PollingThread(mServiceHandler);
		pollingThread.start();
		settingModel = MarkerSettings.getInstance();
		settingModel.loadPreferences(appContext);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {		
		Logger.logInfo("TriggerService onUnbind !!");
		return super.onUnbind(intent);
	}
	
	
	@Override
	public void onDestroy() {
		Logger.logError("TriggerService onDestroy !!");
		// Ends the polling loop, then registers the alarm so RestartService is still sent after
		// this service is gone.
		pollingThread.interrupt();
		registerRestartAlarm();
		
		super.onDestroy();
	}
	

    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        Logger.logInfoTagged("Test", "TriggerService onStartCommand !!");
        
        Notification notification = new NotificationCompat.Builder(appContext).build();
		
        // A null intent comes when the system restarts this sticky service, so the saved MAC is
        // used then.
        if(intent != null )
        {
        	Logger.logWarnTagged("Test", "Intent is Not null > " + intent.getStringExtra("MAC"));
        	if(intent.getStringExtra("MAC") != null){
        		targetMac = intent.getStringExtra("MAC");
        	} else {
        		targetMac = settingModel.readMacAddress(appContext);
        	}
            Logger.logWarnTagged("Test", "Mac : " + intent.getStringExtra("MAC") + " / setMac : " + targetMac);	           	
        } else {
        	targetMac = settingModel.readMacAddress(appContext);
        	Logger.logWarnTagged("Test", "Intent is null >>> " + targetMac);	
        }       
        
		// The notification id must be nonzero for startForeground; the empty notification is what
		// the system shows.
		startForeground(2, notification );
        
        return START_STICKY;
	}

    /**
     * Compares full process names exactly, so a process whose name only starts with processName
     * does not count.
     */
    final boolean isProcessRunning(Context context, String processName) {

        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * One listener shared by every scan start and stop, so ScanStopTask stops the same callback
     * that was started.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new LeScanListener(this);

	/**
	 * Sends the RestartService broadcast 5 s from now and then repeatedly, waking the device; the
	 * same intent and request code 0 make each call replace the earlier alarm.
	 */
	public void registerRestartAlarm() {
		Logger.logError("TriggerService registerRestartAlarm !!");
        Intent intent = new Intent(this, RestartService.class);
        intent.setAction("ACTION.RESTART.TriggerService");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        
        long firstTime = SystemClock.elapsedRealtime();
        firstTime += 5*1000;
     
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	        
        // 10초 간격
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10*1000, sender);
	}
}
