/*
 * Runs as an Android service that drives the VCDBLib course engine, keeps its latest result and
 * turns it into golf-course data for the app's screens and for an ongoing notification.
 * startLogging starts the engine and a heartbeat timer under a partial wake lock, and stopLogging
 * tears both down again. The engine calls back through onStateUpdated and onResultUpdated. Each
 * full result is stored in lastResult, which the distance and name getters read and from which
 * handleResult derives the tee, green and new-hole flags. The result is then written to a daily
 * log file, sent as a Location to every bound Messenger client and shown in the notification. The
 * live service is reachable through the static instance field, which onCreate sets and onDestroy
 * clears.
 */
package com.weldano.smartgolf.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;

import com.weldano.smartgolf.BaseApplication;
import com.weldano.smartgolf.MainActivity;
import com.weldano.smartgolf.R;
import com.weldano.smartgolf.c.DisplayUtil;
import com.weldano.smartgolf.c.DistanceUnits;
import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.course.ClubDirectory;
import com.weldano.smartgolf.course.MarkerSettings;
import com.sydenex.vcdblib.VCDBLib;
import com.sydenex.vcdblib.VCDBLib.VCDBListener;
import com.sydenex.vcdblib.VCDBLib.VCDB_RESULT;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class VCLoggerService extends Service implements VCDBListener {
	
	public static final boolean sdkFlagSet = 0 != (Build.VERSION.SDK_INT & 8);
	
	/**
	 * Holds the mode of the last startTest call; startTest runs a test only while it is above
	 * zero.
	 */
	public static int pendingMode = 0;
	
	/**
	 * Volatile because it is written and read from different threads while a test run waits on it.
	 */
	public static volatile boolean paused = false;
	
	public static int sessionCount = 0;
	
	public static boolean serviceFlag = false;
	
	private int providerType = 1;
	private int loggingState = 3;				//STOPPED=3, STARTED=1
	private boolean useLocation = true;
	
	private int notificationId = 111111;
	private PowerManager.WakeLock wakeLock;
	private NotificationManager notificationManager;
	private Notification notification;
	
	@SuppressWarnings("rawtypes")
	Vector pendingMessages;
	private Timer heartbeatTimer;
	private boolean listening;
	private Handler mainHandler = new Handler();
	private float minDistance = 20f;
	Handler uiHandler = new Handler();
	long intervalMillis;
	
	@SuppressWarnings("rawtypes")
	private Queue queue;
	
	private int spareCount = 0;
	boolean autoStart = true;
	
	public static VCLoggerService instance = null;
	/**
	 * Bound clients talk to the service through this Messenger; onBind hands out its binder, so
	 * their messages reach LoggerHandler.
	 */
	final Messenger messenger = new Messenger(new LoggerHandler(VCLoggerService.this));
	/**
	 * Holds the Messenger objects that sendMessageToActivity sends to; entries that throw
	 * RemoteException are removed there.
	 */
	ArrayList clients = new ArrayList();
	
	int clientIndex = 0;
	int serviceMode = 0;
	
	private boolean foregroundFlag = false;
	private long lastUpdate = 0;
	private Location lastLocation = null;
	VCDBLib vcdb = null;
	
	private static ClubDirectory clubDirectory = null;
	String localPath = "";
	private String language = "ko";
	/**
	 * Latest full engine result, or null until the first one arrives. Every getDst*, name, index
	 * and status getter falls back to 0 or "" while it is null.
	 */
	private VCDB_RESULT lastResult = null;
	int testProgress = 0;
	
	private int stateCode;
	private int dbStateCode;
	private int locStateCode;
	/**
	 * Wall-clock time at which lastResult was stored; getCurrentLocation and the -999 path of
	 * onResultUpdated stamp their Locations with it.
	 */
	private long lastResultTime = 0;
	
	public boolean teeMode = false;
	public boolean greenMode = false;
	public boolean newHoleMode = false;
	
	/**
	 * Periodic task that runs on heartbeatTimer; it is replaced on each startListening and
	 * cancelled in stopTimers.
	 */
	private TimerTask gpsTimeout = null;
	boolean gpsAlertEnabled = true;
	final Vector<Location> locationHistory = new Vector<Location>();
	
	Timer testTimer = null;
	TimerTask testTimerTask = null;
	
	private TimerHandler timerHandler = new TimerHandler(this);
	
	/**
	 * Releases any lock still held before creating a new one, so repeated calls leave just one
	 * partial wake lock, which keeps the CPU running while logging.
	 */
	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock != null) {
        	wakeLock.release();
        	wakeLock = null;
        }
        
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VCLoggerService");
        wakeLock.acquire();
	}
	
	/**
	 * Cancels the heartbeat timer and task and stops the engine. vcdb is left null, so the next
	 * startListening builds a fresh VCDBLib, and vcdb-backed getters return their defaults until
	 * then.
	 */
	private void stopTimers() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer.purge();
			heartbeatTimer = null;
		}
		if(gpsTimeout != null){
			gpsTimeout.cancel();
			gpsTimeout = null;
		}
		if (vcdb != null) {
			vcdb.Stop();
			vcdb = null;
		}
	}
	
	/**
	 * Builds a fresh ongoing notification; updateNotification dereferences the notification field,
	 * so this must run before any updateNotification call (onCreate and startLogging both call
	 * it).
	 */
	private void showStartNotification() {
		notificationManager.cancel(notificationId);
		CharSequence tickerText = getResources().getString(R.string.notification_start);
		long now = System.currentTimeMillis();
		notification = new Notification(R.drawable.smartmarker_icon2, tickerText, now);
		
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		updateNotification();
	}
	
	/**
	 * Picks the text in this order: pairing text while the application is inactive, a searching
	 * text before any result, and the hole-searching text with the club name once one is known.
	 * With a hole number above 0, green mode swaps in the game-end text and tee mode the distance
	 * text; otherwise the hole-searching text stays.
	 */
	private void updateNotification() {		
		CharSequence appName = getResources().getString(R.string.app_name);
		CharSequence defaultClubName = getString(R.string.notification_club_searching);
		
		MarkerSettings ms = MarkerSettings.getInstance();
		int tboxType = ms.getTboxType();
		int targetSide = ms.getGreenSide();
		int distanceUnit = ms.getDistanceUnit();
		int altitudeMode = ms.getAltitudeMode();
		int pinType = ms.getPinPosition();
		char distanceUnitSymbol = ms.getDistanceUnitSymbol();
		
		String lang = DisplayUtil.getLanguage(getApplicationContext());
		
		String bname = getClubName(lang);
		String sname = getSname(lang);
		int num = getHlnum();
		int par = getHlpar();
		
		Location location = getCurrentLocation();
		
		String text = "";
		
		if (!BaseApplication.isActive()) {
			text = getString(R.string.notification_pairing);
		} else {	
			if (location == null) {
				text = defaultClubName.toString();
			} else if (bname != null && bname.length() != 0) {
				text = String.format(getString(R.string.notification_hole_searching), bname);
				if (num > 0) {
					// Computed whenever a hole is known, but only the tee-mode text uses it.
					int distance = chooseDistance(targetSide, pinType, distanceUnit);
					if (isGreenMode()) {
						text = String.format(getString(R.string.notification_game_end), bname, sname, num, par);
					} else if (isTeeMode()) {
						text = String.format(getString(R.string.notification_distance), bname, sname, num, par, distance, distanceUnitSymbol);
					}
				}
			} else {
				text = defaultClubName.toString();
			}
		}
		
		// The PendingIntent to launch our activity if the user selects this notification
		Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
		notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
		notification.setLatestEventInfo(getApplicationContext(), appName, text, notification.contentIntent);
		// From Eclair on, the notification is posted through startForeground, which also keeps the
		// service in the foreground; older releases only post it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			startForegroundCompat(notificationId, notification);
		} else {
			notificationManager.notify(notificationId, notification);
		}
		
	}
	
	private void clearNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			stopForegroundCompat(true);
		} else {
			notificationManager.cancel(notificationId);
		}
	}
	
	
	/**
	 * Looks up startForeground by reflection on the runtime class. Each failure is logged and
	 * swallowed, so the notification may not appear but the caller goes on.
	 */
	private void startForegroundCompat(int id, Notification notification) {
		Method mStartForeground;
		Class[] mStartForegroundSignature = new Class[] {
			    int.class, Notification.class};
		Object[] mStartForegroundArgs = new Object[2];
		mStartForegroundArgs[0] = Integer.valueOf(id);
		mStartForegroundArgs[1] = notification;
		try {
			mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
			mStartForeground.invoke(this, mStartForegroundArgs);
		} catch (NoSuchMethodException e) {
			Logger.logTaggedException("Failed starting foreground notification using reflection", e);
		} catch (IllegalArgumentException e) {
			Logger.logTaggedException("Failed starting foreground notification using reflection", e);
		} catch (IllegalAccessException e) {
			Logger.logTaggedException("Failed starting foreground notification using reflection", e);
		} catch (InvocationTargetException e) {
			Logger.logTaggedException("Failed starting foreground notification using reflection", e);
		}
	}
	
	/** Starts the VCDB engine and schedules the heartbeat task
	 * 
	 * @param provider
	 * @param intervaltime
	 * @param distance
	 */
	private void startListening(String provider, long intervaltime, float distance) {
		Log.i("VCLoggerService", "startListening() provider:" + provider + ", intervaltime:" + intervaltime + ",distance:" + distance);
		if (vcdb == null) {
			// Created with (1000, 2) here, unlike the no-argument instance made in onCreate; an
			// existing engine is stopped before it is started again.
			vcdb = new VCDBLib(1000, 2);
		} else {
			vcdb.Stop();
		}
		
		Log.e("VCLoggerService", "VCDBLib.Start() mLocalPath:" + localPath);
		vcdb.Start(getApplicationContext(), this, localPath);
		// Loads the common data from the same localPath the engine was started with, right after
		// Start.
		vcdb.LoadCMN(localPath);
		
		if (BaseApplication.buildType == 1) {
			// Build type 1 runs TestModeRunner one second after the engine starts.
			uiHandler.postDelayed(new TestModeRunner(this), 1000L);
		}
		
		// at least one minute between heartbeats
		intervalMillis = Math.max(60L * intervaltime, 60000L);
		
		if (gpsTimeout != null) {
			gpsTimeout.cancel();
			gpsTimeout = null;
		}
		
		//re-schedule heartbeat
		gpsTimeout = new GpsTimeoutTask(this, provider);
		
		// stopTimers cancels and drops heartbeatTimer, and a cancelled Timer cannot schedule, so a
		// new one is made here when needed.
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer("heartbeat", true);
		}
		heartbeatTimer.schedule(gpsTimeout, intervalMillis, intervalMillis);
		
	}
	
	/**
	 * Uses reflection the same way as startForegroundCompat and passes Boolean.TRUE as the
	 * argument; failures are only logged.
	 */
	private void stopForegroundCompat(boolean removeNotification) {
		Method mStopForeground;
		Class[] mStopForegroundSignature = new Class[] {
			    boolean.class};
		
		Object[] mStopForegroundArgs = new Object[1];
		mStopForegroundArgs[0] = Boolean.TRUE;
		
		try {
			mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
			mStopForeground.invoke(this, mStopForegroundArgs);
		} catch (NoSuchMethodException e) {
			Logger.logTaggedException("Failed stopping foreground notification using reflection", e);
		} catch (IllegalArgumentException e) {
			Logger.logTaggedException("Failed stopping foreground notification using reflection", e);
		} catch (IllegalAccessException e) {
			Logger.logTaggedException("Failed stopping foreground notification using reflection", e);
		} catch (InvocationTargetException e) {
			Logger.logTaggedException("Failed stopping foreground notification using reflection", e);
		}
	}
	
	public static VCLoggerService getInstance() {
		return instance;
	}
	
	public boolean isLocationFilter() {
		// Reports false while no engine exists, for example after stopTimers.
		return (vcdb == null) ? false : vcdb.isLocationFilter();
	}
	
	public int getTestProgress() {
		return testProgress;
	}
	
	public VCDBTestTask getTestTask() {
		return testTask;
	}
	
	public int getStateCode() {
		return stateCode;
	}
	
	/**
	 * Returns DSTLF as stored, or converted with DistanceUnits.toYards and rounded when
	 * distanceUnit is 2. The other getDst* methods follow the same pattern for their own field.
	 */
	public int getDstLf(int distanceUnit) {
		return (lastResult == null) ? 0 : 
			(distanceUnit == 2) ? (int)Math.round(DistanceUnits.toYards(lastResult.DSTLF)) : lastResult.DSTLF;
	}
	
	/**
	 * pinPos 1 uses the DSTLF/DSTRF pair, 2 the DSTLB/DSTRB pair, and anything else DSTLG/DSTRG.
	 * targetSide 2 prefers the right value and 1 or 0 prefer the left, each falling back to the
	 * other side when the preferred value is not positive; any other targetSide returns 0.
	 * Example: targetSide 2 with right 0 and left 150 gives 150.
	 */
	public int chooseDistance(int targetSide, int pinPos, int distanceUnit) {
		int result = 0;
		int leftDist = 0;
		int rightDist = 0;
		
		if (pinPos == 1) {
			leftDist = getDstLf(distanceUnit);
			rightDist = getDstRf(distanceUnit);
		} else if (pinPos == 2) {
			leftDist = getDstLb(distanceUnit);
			rightDist = getDstRb(distanceUnit);
		} else {
			leftDist = getDstLg(distanceUnit);
			rightDist = getDstRg(distanceUnit);
		}
			
		if (targetSide == 2) {
			result = (rightDist > 0) ? rightDist : leftDist;
		} else if (targetSide == 1) {
			result = (leftDist > 0) ? leftDist : rightDist;
		} else if (targetSide == 0) {
			result = (leftDist > 0) ? leftDist : rightDist;
		}
		
		return result;
	}
	
	/**
	 * BNAME carries up to three ';'-separated fields. The second field is used only when the third
	 * matches lang, ignoring case; otherwise, or when the second is empty, the first is used.
	 * Example: "A;B;ko" gives "B" for "ko" and "A" for "en".
	 */
	public String getClubName(String lang) {
		String bname = "";
		
		String englishName = getBnameFirst();
		String localeName = getBnameSecond();
		String localCode = getBnameThird();
		
		if ((localCode != null) && (localCode.equalsIgnoreCase(lang))) {
			bname = localeName;
		}
		
		if ((bname == null) || bname.length() == 0) {
			bname = englishName;
		}
		
		Log.d("VCLoggerService", "VCLoggerService getClubName() lang:" + lang + ", english:" + englishName + ", locale:" + localeName + ", name:" + bname);
		
		return bname;
	}
	
	VCDBTestTask testTask = null;
	
	List testPoints = new ArrayList();
	int pointCount = testPoints.size();
	
	/**
	 * A positive testMode cancels any running task, clears the test points and progress, and
	 * starts a new VCDBTestTask with the interval. Zero or less only cancels and resets the
	 * progress, which is how stopLogging and onDestroy end a run.
	 */
	public void startTest(int testMode, int interval) {
		pendingMode = testMode;
		if (pendingMode > 0) {
			if (testTask != null) {
				testTask.cancelTest();
				testTask = null;
			}
			
			testPoints.clear();
			pointCount = 0;
			testProgress = 0;
			
			testTask = new VCDBTestTask(this, false, interval);
			testTask.execute(pendingMode);
		} else {
			testProgress = 0;
			
			if (testTask != null) {
				testTask.cancelTest();
				testTask = null;
			}
		}
	}
	
	/**
	 * Sets the running test's step period in seconds. LoggerPauseClickListener calls it as it
	 * clears paused, which lets the run go on.
	 */
	public void startTimer(int period) {
		// The period is in seconds; 3 sets the task's delay to 3000 ms. Nothing happens when no
		// test is running.
		if (testTask != null) {
			testTask.delayMs = period * 1000L;
		}
	}
	
	public void sendMessageToActivity(int what, Object obj) {
		Log.d("VCLoggerService", "sendMessageToActivity() type:" + what + ", value:" + obj);
		// Walks the list from the end so that clients.remove(i) leaves the indexes still to be
		// visited unchanged; obj travels in Message.obj.
		for (int i=clients.size()-1; i>=0; i--) {
			try {
				((Messenger)clients.get(i)).send(Message.obtain(null, what, obj));
            } catch (RemoteException e) {
                // The client is dead.  Remove it from the list,
                // we are going through the list from back to front
                // so this is safe to do inside the loop.
                clients.remove(i);
            }
		}
	}
	
	public void sendLocation(Location location) {
		// Full results go to clients as message 4, while sendLocationUpdate uses 13 for the bare
		// positions of the -999 callback.
		sendMessageToActivity(4, location);
	}
	
	/**
	 * Only runs when buildType is not 0. Appends one comma-separated line per result to a file for
	 * the current day named yyyyMMdd.txt. The location must not be null; onResultUpdated calls
	 * this only after a non-null result is stored, so getCurrentLocation returns a location there.
	 */
	public void logLocation(Location cl, VCDB_RESULT result) {
		if (BaseApplication.buildType != 0) {
			String path = Environment.getExternalStorageDirectory() + "/smartgolf/location/";
			
			String date = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
			String filename = date + ".txt";
			
			// Field order in each line: latitude, longitude, speed, write time in ms, accuracy,
			// altitude, whether a bearing is set, DBVER, BNAME, SNAME, HLNUM, HLPAR, then the left
			// and right distances and the ONGRN/ONTBX/NEWHL triple, each group joined by '/'.
			FileUtils.writeBytesAsync(FileUtils.createFileIn(FileUtils.ensureDirectory(path), path + filename), 
				new StringBuilder().append(cl.getLatitude()).append(",").append(cl.getLongitude()).append(",").append(cl.getSpeed())
					.append(",").append(System.currentTimeMillis()).append(",").append(cl.getAccuracy())
					.append(",").append(cl.getAltitude()).append(",").append(cl.hasBearing())
					.append(",").append(result.DBVER)
					.append(",").append(result.BNAME)
					.append(",").append(result.SNAME)
					.append(",").append(result.HLNUM).append(",").append(result.HLPAR)
					.append(",").append(result.DSTLF).append("/").append(result.DSTLG).append("/").append(result.DSTLB)
					.append(",").append(result.DSTRF).append("/").append(result.DSTRG).append("/").append(result.DSTRB)
					.append(",").append(result.ONGRN).append("/").append(result.ONTBX).append("/").append(result.NEWHL)
					.append("\n")
					.toString().getBytes()
			);
		}
	}
	
	/**
	 * A null result changes nothing. A non-empty DFILE other than "X" names a file under
	 * smartgolf/vcdb on external storage, which the engine loads only if it exists.
	 */
	public void handleResult(VCDB_RESULT result) {
		if (result != null) {
			lastResult = result;
			lastResultTime = System.currentTimeMillis();
			
			if ((result.DFILE != null) && (result.DFILE.length() != 0) && (!"X".equalsIgnoreCase(result.DFILE))) {
				if ("T".equalsIgnoreCase(result.DFILE)) {
				}
				String filename = Environment.getExternalStorageDirectory() + "/smartgolf/vcdb/" + result.DFILE;

				if (FileUtils.isExistingFile(filename)) {
					vcdb.LoadB40(filename);
				}
			}
			
			// A hole number of 0 or less clears all three flags. Otherwise the checks run in
			// order, so green overrides tee: ONTBX 10 with ONGRN 5 leaves only greenMode set.
			// NEWHL only adds its flag, and values above 254 leave the earlier flags as they were.
			if (result.HLNUM <= 0) {
				teeMode = false;
				greenMode = false;
				newHoleMode = false;
			} else { 
				if (result.ONTBX <= 254) {
					teeMode = true;
					greenMode = false;
					newHoleMode = false;
				}
				
				if (result.ONGRN <= 254) {
					greenMode = true;
					teeMode = false;
					newHoleMode = false;
				}
				
				if (result.NEWHL <= 254) {
					newHoleMode = true;
				}
			}	
		}
	}
	
	public void setLocationFilter(boolean enabled) {
		if (vcdb != null) {
			vcdb.setLocationFilter(enabled);
		}
	}
	
	/**
	 * @return the dbStateCode
	 */
	public int getDbStateCode() {
		return dbStateCode;
	}
	
	public int getDstLg(int distanceUnit) {
		return (lastResult == null) ? 0 : 
			(distanceUnit == 2) ? (int)Math.round(DistanceUnits.toYards(lastResult.DSTLG)) : lastResult.DSTLG;
	}
	
	/**
	 * Same selection as getClubName, applied to the three SNAME fields.
	 */
	public String getSname(String lang) {
		String sname = "";
		
		String defaultSname = getSnameFirst();
		String localeSname = getSnameSecond();
		String localCode = getSnameThird();
		
		if ((localCode != null) && (localCode.equalsIgnoreCase(lang))) {
			sname = localeSname;
		}
		
		if ((sname == null) || sname.length() == 0) {
			sname = defaultSname;
		}
		
		return sname;
	}
	
	public void sendLocationUpdate(Location location) {
		sendMessageToActivity(13, location);
	}
	
	public void logResult(VCDB_RESULT result) {
		Log.e("VCLoggerService", String.format("DBVER: %s", result.DBVER));
		Log.e("VCLoggerService", String.format("%.6f", result.Lat));
		Log.e("VCLoggerService", String.format("%.6f", result.Lon));
		// BNAME and SNAME are split like the name getters do, and missing second or third fields
		// are printed as empty.
		String[] bnames = result.BNAME.split(";");
		Log.e("VCLoggerService", String.format("%s,%s,%s", bnames[0], (bnames.length > 1) ? bnames[1] : "", (bnames.length > 2) ? bnames[2] : "" ));
		String[] snames = result.SNAME.split(";");
		Log.e("VCLoggerService", String.format("%s,%s,%s", snames[0], (snames.length > 1) ? snames[1] : "", (snames.length > 2) ? snames[2] : "" ));
		Log.e("VCLoggerService", String.format("%d", result.HLNUM));
		Log.e("VCLoggerService", String.format("%d", result.HLPAR));
		Log.e("VCLoggerService", String.format("%d / %d / %d", result.DSTLF, result.DSTLG, result.DSTLB));
		Log.e("VCLoggerService", String.format("%d / %d / %d", result.DSTRF, result.DSTRG, result.DSTRB));
		Log.e("VCLoggerService", String.format("%d / %d", result.GCIDX, result.HLIDX));
		Log.e("VCLoggerService", String.format("%d / %d / %d", result.ONTBX, result.ONGRN, result.NEWHL));
		Log.e("VCLoggerService", String.format("DFILE: %s", result.DFILE));
	}
	
	/**
	 * @return the locStateCode
	 */
	public int getLocStateCode() {
		return locStateCode;
	}
	
	public int getDstLb(int distanceUnit) {
		return (lastResult == null) ? 0 : 
			(distanceUnit == 2) ? (int)Math.round(DistanceUnits.toYards(lastResult.DSTLB)) : lastResult.DSTLB;
	}
	
	public int getDstRf(int distanceUnit) {
		return (lastResult == null) ? 0 : 
			(distanceUnit == 2) ? (int)Math.round(DistanceUnits.toYards(lastResult.DSTRF)) : lastResult.DSTRF;
	}
	
	/**
	 * Returns a new Location built from the last result, stamped with the time that result
	 * arrived, or null before the first result. Speed, accuracy and altitude are those of the
	 * engine's last accepted fix, if any.
	 */
	public Location getCurrentLocation() {
		Location l = null;
		
		if (lastResult == null) {
			l = null;
		} else {
			double lat = lastResult.Lat;
			double lon = lastResult.Lon;
			
			// Starts from a copy of the engine's last accepted location when there is one, then
			// overrides position and time, so each call returns a separate object.
			l = (vcdb != null && vcdb.mPreviousLocation != null) ? new Location(vcdb.mPreviousLocation) : new Location("dummy-vcdb");
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setTime(lastResultTime);
		}
		
		return l;
	}
	
	public int getDstRg(int distanceUnit) {
		return (lastResult == null) ? 0 : 
			(distanceUnit == 2) ? (int)Math.round(DistanceUnits.toYards(lastResult.DSTRG)) : lastResult.DSTRG;
	}
	
	public String getVcdbVersion() {
    	String version = null;
    	if (vcdb != null) {
    		version = "";
    		// Appended to "" so the result is a String; it is "" only when no engine exists.
    		version += vcdb.GetVersion();
    	}
    	
    	if (version == null) {
    		version = "";
    	}
    	
    	return version;
    }
	
	public int getDstRb(int distanceUnit) {
		return (lastResult == null) ? 0 : 
			(distanceUnit == 2) ? (int)Math.round(DistanceUnits.toYards(lastResult.DSTRB)) : lastResult.DSTRB;
	}
	
	public String getDbVersion() {
		String version = null;
		
		if (lastResult != null) {
			version = lastResult.DBVER;
		}
		
		if (version == null) {
			version = "";
		}
		
		return version;
	}
	
	public int getDstat() {
		return (lastResult == null) ? 0 : lastResult.DSTAT;
	}
	
	public void setTestProgress(int currentProgress) {
		testProgress = currentProgress;
	}
	
	public String getDfile() {
		return (lastResult == null) ? "" : lastResult.DFILE;
	}
	
	public int getLstat() {
    	return (lastResult == null) ? 0 : lastResult.LSTAT;
    }
	
	public int getGcidx() {
    	return (lastResult == null) ? 0 : lastResult.GCIDX;
    }
    
    public int getHlidx() {
    	return (lastResult == null) ? 0 : lastResult.HLIDX;
    }
	
    /**
     * split drops trailing empty strings, so ";" yields an empty array, and the length check then
     * returns "". A first field of "X", in any case, is also turned into "".
     */
    public String getBnameFirst() {
		String first = "";
		
		if (lastResult == null) {
			first = "";
		} else {
			String bname = lastResult.BNAME;
			if ((bname == null) || (bname.length() == 0)) {
				first = "";
			} else {
				String[] parts = bname.split(";");
				if ((parts == null) || (parts.length == 0)) {
					first = "";
				} else {
					first = parts[0];
					if ("X".equalsIgnoreCase(first)) {
						first = "";
					}
				}
			}
		}
		
		return first;
	}
    
    /**
     * Needs at least two fields; "A" or "A;" gives "", and a second field of "X" does too.
     */
    public String getBnameSecond() {
		String second = "";
		
		if (lastResult == null) {
			second = "";
		} else {
			String bname = lastResult.BNAME;
			if ((bname == null) || (bname.length() == 0)) {
				second = "";
			} else {
				String[] parts = bname.split(";");
				if ((parts == null) || (parts.length <= 1)) {
					second = "";
				} else {
					second = parts[1];
					if ("X".equalsIgnoreCase(second)) {
						second = "";
					}
				}	
			}
		}
		
		return second;
	}
	
	/**
	 * Needs at least three fields, and a third field of "XX", in any case, becomes "" so that no
	 * language matches it.
	 */
	public String getBnameThird() {
		String third = "";
		
		if (lastResult == null) {
			third = "";
		} else {
			String bname = lastResult.BNAME;
			if ((bname == null) || (bname.length() == 0)) {
				third = "";
			} else {
				String[] parts = bname.split(";");
				if ((parts == null) || (parts.length <= 2)) {
					third = "";
				} else {
					third = parts[2];
					if ("XX".equalsIgnoreCase(third)) {
						third = "";
					}
				}
			}
		}
		
		return third;
	}
	
	/**
	 * Same parsing as getBnameFirst, applied to SNAME.
	 */
	public String getSnameFirst() {
		String first = "";
		
		if (lastResult == null) {
			first = "";
		} else {
			String sname = lastResult.SNAME;
			if ((sname == null) || (sname.length() == 0)) {
				first = "";
			} else {
				String[] parts = sname.split(";");
				if ((parts == null) || (parts.length == 0)) {
					first = "";
				} else {
					first = parts[0];
					if ("X".equalsIgnoreCase(first)) {
						first = "";
					}
				}
			}
		}
		
		return first;
	}
	
	public String getSnameSecond() {
		String second = "";
		
		if (lastResult == null) {
			second = "";
		} else {
			String sname = lastResult.SNAME;
			if ((sname == null) || (sname.length() == 0)) {
				second = "";
			} else {
				String[] parts = sname.split(";");
				if ((parts == null) || (parts.length <= 1)) {
					second = "";
				} else {
					second = parts[1];
					if ("X".equalsIgnoreCase(second)) {
						second = "";
					}
				}
			}
		}
		
		return second;
	}
	
	public String getSnameThird() {
		String third = "";
		
		if (lastResult == null) {
			third = "";
		} else {
			String sname = lastResult.SNAME;
			if ((sname == null) || (sname.length() == 0)) {
				third = "";
			} else {
				String[] parts = sname.split(";");
				if ((parts == null) || (parts.length <= 2)) {
					third = "";
				} else {
					third = parts[2];
					if ("XX".equalsIgnoreCase(third)) {
						third = "";
					}
				}
			}
		}
		
		return third;
	}
    
    public int getHlnum() {
    	return (lastResult == null) ? 0 : lastResult.HLNUM;
    }
    
    public int getHlpar() {
    	return (lastResult == null) ? 0 : lastResult.HLPAR;
    }
    
    public int getDefaultValue() {
    	return 0;
    }
	
	public boolean isTeeMode() {
		return teeMode;
	}

	public boolean isGreenMode() {
		return greenMode;
	}
	
	public boolean isNewHoleMode() {
		return newHoleMode;
	}
	
	@Override
	public void onStateUpdated(int iCState, int iDState, int iLState) {
		// Stores the three codes for the getters; the labels below are built only for logging.
		// Example: iDState 3 logs "Error(3)", and any value outside 0 to 9 logs "X".
		Log.e("VCLoggerService", String.format("VCDBLib.onStateUpdated iCState: %d, iDState: %d, iLState: %d", iCState, iDState, iLState));
		
		stateCode = iCState;
		dbStateCode = iDState;
		locStateCode = iLState;
		
		String dbState = "";
		if (iDState == 0) {
			dbState = "OK";
		} else if ((iDState >= 1) && (iDState <= 9)) {
			dbState = String.format("Error(%d)", iDState);
		} else {
			dbState = "X";
		}
		
		String locState = "";
		if (iLState == 0) {
			locState = "OK";
		} else if (iLState == 1) {
			locState = "Suspended";
		} else if (iLState == 2) {
			locState = "Failed";
		} else {
			locState = "X";
		}
		
		Log.e("VCLoggerService", String.format("VCDBLib.onStateUpdated DB: [%s] / Location Service: [%s]", dbState, locState));
	}
	
	@Override
	public void onResultUpdated(VCDB_RESULT result, int iCnt) {
		Log.e("VCLoggerService", "VCDBLib.onResultUpdated() result:" + result.Lat + "," + result.Lon);
		// -999 sends only a bare position built from the result; lastResult, the mode flags, the
		// file log and the notification stay untouched, and the time stamp is that of the previous
		// stored result.
		if (iCnt == -999) {
			double lat = result.Lat;
			double lon = result.Lon;
			Location l = new Location("dummy-vcdb");
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setTime(lastResultTime);
			
			sendLocationUpdate(l);
		} else {
			logResult(result);
			// Must run before getCurrentLocation so that the Location reflects this result and is
			// not null when it reaches logLocation.
			handleResult(result);
			
			Location cl = getCurrentLocation();
			if (iCnt == 1001) {
				String msg = String.format("Log recording stopped - time over");
			} else if (iCnt == 1002) {
				String msg = String.format("Log recording stopped - can't open file");
			} else if ((iCnt > 1100) && (iCnt < 2000)) {
				String msg = String.format("Log counter = %d", iCnt - 1100);
			}
			
			logLocation(cl, result);
			sendLocation(cl);
			updateNotification();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("VCLoggerService", "onBind(Intent " + intent + ")");
		return messenger.getBinder();
		
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("VCLoggerService", "onCreate()");
		
		// Only debuggable builds turn on StrictMode, and leaked SQLite or closable objects then
		// end the process because of penaltyDeath.
		if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                .detectDiskReads()
	                .detectDiskWrites()
	                .detectNetwork()
	                .penaltyLog()
	                .build());
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                .detectLeakedSqlLiteObjects()
	                .detectLeakedClosableObjects()
	                .penaltyLog()
	                .penaltyDeath()
	                .build());
	    }
		
		instance = this;
		// This engine has no listener yet; startListening starts it or replaces it.
		vcdb = new VCDBLib();
		
		MarkerSettings settings = MarkerSettings.getInstance();
		
		heartbeatTimer = new Timer("heartbeat", true);
		pendingMessages = new Vector(3);
		queue = new LinkedList();
				
		listening = false;
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any leftover foreground notification, then posts the start notification, so the
		// service is in the foreground from creation.
		clearNotification();
		
		showStartNotification();
		
		Log.d("VCLoggerService", "브로드캐스트리시버 등록됨");
	}

	@Override
	public void onDestroy() {
		Log.d("VCLoggerService", "onDestroy()");
		super.onDestroy();
		if (vcdb != null) {
			vcdb.Stop();
		}
		
		// Cleared before teardown, so getInstance returns null from here on.
		instance = null;
		stopTimers();
		
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		
		clearNotification();
		
		// Both handlers get message 6 as the service goes away, and startTest(0, 0) then ends any
		// running test task.
		Message msg = Message.obtain();
		msg.what = 6;
		mainHandler.sendMessage(msg);
		
		msg = Message.obtain();
		msg.what = 6;
		timerHandler.sendMessage(msg);
		
		startTest(0, 0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("VCLoggerService", "onStartCommand(Intent " + intent + ")");
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which the log line above accepts.
		return Service.START_STICKY;  
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("VCLoggerService", "onUnbind(Intent " + intent + ")");
		return super.onUnbind(intent);
	}

	@Override
	public ComponentName startService(Intent service) {
		Log.d("VCLoggerService", "startService(Intent " + service + ")");
		return super.startService(service);
	}

	@Override
	public boolean stopService(Intent name) {
		Log.d("VCLoggerService", "stopService(Intent " + name + ")");
		return super.stopService(name);
	}

	/**
	 * Synchronized with stopLogging, and acts only from the stopped state (3), so a second call
	 * while running does not restart the engine or take a second wake lock.
	 */
	public synchronized void startLogging() {
		Log.d("VCLoggerService", "startLogging() " + loggingState);
		if (loggingState == 3) {	//STOPPED
			startListening("vcdb", 1000, 0f);
			loggingState = 1;		//STARTED
			acquireWakeLock();
			showStartNotification();
		}
	}
	
	/**
	 * Runs whatever the current state is; afterwards vcdb is null and the state is 3, so
	 * startLogging can start over from scratch.
	 */
	public synchronized void stopLogging() {
		Log.d("VCLoggerService", "stopLogging()");
		
		startTest(0, 0);
		
		loggingState = 3;	//STOPPED
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		stopTimers();
		
		clearNotification();
	}
	
}
