/*
 * Shows a diagnostic map screen: a WebView loads a local HTML page and is driven by javascript:
 * URLs, while text views show the latest location fix, a course summary read from VCLoggerService
 * and BLE status read from MainActivity. The activity binds to VCLoggerService in onCreate and
 * onResume and unbinds in onStop, with the bound flag guarding the unbind. replyMessenger, backed
 * by WebMapHandler, is the reply channel given to the service. onLocationUpdated rebuilds the
 * summary on each call and appends to statusLog only when the club, course, hole or phase changes.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.weldano.smartgolf.course.CourseInfo;
import com.weldano.smartgolf.course.HoleInfo;
import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.course.RegionInfo;
import com.weldano.smartgolf.c.DisplayUtil;
import com.weldano.smartgolf.util.WebMapHelper;
import com.weldano.smartgolf.service.UartService;
import com.weldano.smartgolf.service.VCLoggerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebMapActivity extends FragmentActivity implements GooglePlayServicesClient.OnConnectionFailedListener {
	private WebView webView;

	private TextView latLngView;
	private TextView accuracyView;
	TextView speedView;
	TextView altitudeView;
	TextView distanceView;
	TextView satellitesView;
	TextView gpsModeView;
	boolean bound;
	Messenger serviceMessenger = null;
	TextView callbackText;
	TextView holeInfo;
	TextView bleInfo;
	EditText timerIndexEdit;
	Button testModeButton;
	WebMapHelper helper;
	private static double defaultLatitude = 37.395927;
	private static double defaultLongitude = 127.099459;
	List logs = new ArrayList();
	private float zoomLevel = 16;
	public static boolean enabled = false;
	public static int lastHole = 0;
	public static int lastClub = 0;

	/**
	 * History of "club/course/hole/phase" strings, written only by onLocationUpdated and only on
	 * change.
	 */
	List<String> statusLog = new ArrayList<String>();
	Timer timer = null;
	TimerTask timerTask = null;
	String lastName = null;
	String lastAddress = null;

	/**
	 * Sent as both replyTo and obj of message 2 in unbindLogger; its handler is WebMapHandler
	 * built around this activity.
	 */
	final Messenger replyMessenger = new Messenger(new WebMapHandler(this));
	private ServiceConnection serviceConnection = new WebMapServiceConnection(
			this);
	Vibrator vibrator = null;
	Handler handler = new Handler();
	RegionInfo gpsSource = null;
	CourseInfo sensorSource = null;
	HoleInfo deviceSource = null;
	com.google.android.gms.maps.model.Marker mapMarker = null;

	/**
	 * Calls the page's setCenter with both coordinates as quoted strings, for example
	 * setCenter('37.395927','127.099459'). It does nothing until initViews has set webView.
	 */
	private void setMapCenter(double latitude, double longitude) {
		if (webView != null) {
			webView.loadUrl("javascript:setCenter('" + latitude + "','"
					+ longitude + "')");
		}
	}

	/**
	 * Every argument, colours and width included, reaches the page's addCircle as a quoted string.
	 */
	final void addCircle(double latitude, double longitude, double radius,
			String strokeColor, String fillColor, int strokeWidth) {
		if (webView != null) {
			webView.loadUrl("javascript:addCircle('" + latitude + "','"
					+ longitude + "','" + radius + "','" + strokeColor + "','"
					+ fillColor + "','" + strokeWidth + "')");
		}
	}

	private void addMarker(double latitude, double longitude) {
		if (webView != null) {
			webView.loadUrl("javascript:addMarker('" + latitude + "','"
					+ longitude + "')");
		}
	}

	/**
	 * Builds the status text from MarkerSettings and, when VCLoggerService has an instance, from
	 * the service's course data. location may be null, as in the call from onCreate; then only the
	 * debug text and timer field change and the map is left alone. Without a service every value
	 * keeps its default: names "-", hole and par 0, distance 0.
	 */
	protected void onLocationUpdated(Location location) {
		int holeNum = 0;
		int parNum = 0;
		boolean startFlag = false;
		boolean endFlag = false;
		String clubName = "-";
		String courseName = "-";
		int distance = 0;
		int index = 0;
		MarkerSettings settings = MarkerSettings.getInstance();
		String debugInfo = "";
		VCLoggerService service = VCLoggerService.getInstance();
		String deviceUuid = DisplayUtil.getDeviceUuid(this.getApplicationContext());
		String distanceUnit = settings.getDistanceUnitName();
		String clubSelect = settings.getTboxName() + "/" + distanceUnit;
		String ballSelect = settings.getGreenName() + "/" + settings.getPinName();
		String swingSpeed = settings.getSwingSpeedName() + "/" + settings.getViewStateName();
		int tboxType = settings.getTboxType();
		int greenSide = settings.getGreenSide();
		int unit = settings.getDistanceUnit();
		int altitudeMode = settings.getAltitudeMode();
		String pinName = settings.getPinName();
		int pinPosition = settings.getPinPosition();
		debugInfo += "location: " + ((location != null)?location.toString():  "" )+ "\n"; 
		if (service != null) {
			clubName = service.getClubName(deviceUuid);
			courseName = service.getSname(deviceUuid);
			holeNum = service.getHlnum();
			parNum = service.getHlpar();
			// The service picks the distance from the settings' green side, pin position and
			// distance unit.
			distance = service.chooseDistance(greenSide, pinPosition, unit);
			startFlag = service.isTeeMode();
			endFlag = service.isGreenMode();
			index = service.getTestProgress();
			debugInfo += "LIB ver: " + service.getVcdbVersion() + "\n";
			debugInfo += "State C: " + service.getStateCode() + ", D: " + service.getDbStateCode() + ", L: " + service.getLocStateCode() + "\n";
			debugInfo += "club English: " + service.getBnameFirst() + "\n";
			debugInfo += "club Locale: " + service.getBnameSecond() + "\n";
			debugInfo += "left F/C/B: " + service.getDstLf(unit) + "/" + service.getDstLg(unit) + "/" + service.getDstLb(unit) + "\n";
			debugInfo += "right F/C/B: " + service.getDstRf(unit) + "/" + service.getDstRg(unit) + "/" + service.getDstRb(unit) + "\n";
			debugInfo += "DB ver: " + service.getDbVersion() + "\n";
			debugInfo += "Club Index: " + service.getGcidx() + "\n";
			debugInfo += "Hole Index: " + service.getHlidx() + "\n";
			debugInfo += "New Hole: " + service.isNewHoleMode() + "\n";
			debugInfo += "DFILE: " + service.getDfile() + "\n";
		}
		// clubName is "-" without a service. The block is skipped only if the service returns null,
		// and then statusLog is left unchanged.
		if (clubName != null) {
			debugInfo += "holeNum: " + holeNum + "H" + "\n";
			debugInfo += "parNum: " + parNum + "\n";
			String mainTitle = "";
			String mainLocation = "";
			String dist = "";
			// The end state wins over the start state: with both flags true the title ends in
			// "(END)" and the distance is "-".
			if (endFlag) {
				mainTitle = clubName + " / " + courseName + "(END)";
				mainLocation = getString(R.string.info_game_end);
				dist = "-";
			}
			else {
				if (startFlag) {
					mainTitle = clubName + " / " + courseName + "(START)";
					String holeNumber = "" + holeNum;
					String parNumber = "" + parNum;
					mainLocation = String.format(getString(R.string.info_holeinfo), holeNumber, parNumber);
					dist = "" + distance;
				}
				else {
					// With neither flag set, a null location shows the fixed searching text even
					// when a club name is known.
					if (location == null) {
						mainTitle = "골프장 검색중";
						mainLocation = "골프장 방문시 자동 검색됩니다.";
						dist = "-";
					} else {
						mainTitle = clubName + " / " + courseName;
						mainLocation = getString(R.string.info_hole_searching);
						dist = "" + distance;
					}
				}
			}
			debugInfo += "mainTitle: " + mainTitle + "\n";
			debugInfo += "mainLocation: " + mainLocation + "\n";
			debugInfo += "dist: " + dist + "\n";
			debugInfo += "start: " + startFlag + "\n";
			debugInfo += "end: " + endFlag + "\n";
			// With no service this gives "-/-/0/", since the phase part is empty unless a flag is
			// set.
			String currentStatus = clubName + "/" + courseName + "/" + holeNum + "/"
					+ (endFlag ? "END" : (startFlag ? "START" : ""));
			// A status is appended only when it differs from the last entry, so ten updates with
			// the same "clubName/courseName/3/START" add one line, not ten.
			if (statusLog.size() == 0)
				statusLog.add(currentStatus);
			else {
				String lastStatus = statusLog
						.get(statusLog.size() - 1);
				if (!currentStatus.equals(lastStatus))
					statusLog.add(currentStatus);
			}

		}

		// index comes from getTestProgress, and stays 0 when there is no service.
		debugInfo += "INDEX : " + index + "\n";

		if (holeInfo != null) {
			holeInfo.setText(debugInfo);
		}
		if (timerIndexEdit != null) {
			timerIndexEdit.setText("" + index);
		}

		// The fix's values are shown, and a marker is added before recentring, for every update
		// that carries a location.
		if (location != null) {
			latLngView.setText(location.getLatitude() + ", " + location.getLongitude());
			accuracyView.setText("Accuracy:" + location.getAccuracy());
			speedView.setText("Speed:" + location.getSpeed());
			altitudeView.setText("Altitude:" + location.getAltitude());
			addMarker(location.getLatitude(), location.getLongitude());
			setMapCenter(location.getLatitude(), location.getLongitude());
		}
	}

	/**
	 * bound is set as soon as bindService is called, so unbindLogger will unbind. Both onCreate
	 * and onResume call this, so a first start issues two bindService calls with the same
	 * connection.
	 */
	void bindLogger() {
		final Intent i = new Intent(this, VCLoggerService.class);
		this.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		bound = true;
		if (callbackText != null)
			callbackText.setText("Binding.");
	}

	/**
	 * Does nothing unless bound. When serviceMessenger is set, it first sends message 2 carrying
	 * replyMessenger; a RemoteException is ignored and unbinding still goes ahead.
	 */
	void unbindLogger() {
		if (bound) {
			if (serviceMessenger != null) {
				try {
					final Message msg = Message.obtain(null, 2);
					msg.replyTo = replyMessenger;
					msg.obj = replyMessenger;
					serviceMessenger.send(msg);
				} catch (final RemoteException e) {
					// There is nothing special we need to do if the service
					// has crashed.
				}
			}
			this.unbindService(serviceConnection);
			bound = false;
			if (callbackText != null)
				callbackText.setText("Unbinding.");
		}
	}

	/**
	 * Finds every view the update methods write to and wires the test buttons. Their labels
	 * reflect the service's static state at the moment this runs.
	 */
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		// The holder is exposed to page scripts as the object "android". It and JavaScript are set
		// up before loadUrl, so the page can use them as soon as it loads.
		webView.addJavascriptInterface(new WebMapActivityHolder(this),
				"android");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/webmap.html");

		speedView = (TextView) findViewById(R.id.currentSpeed);
		altitudeView = (TextView) findViewById(R.id.currentAltitude);
		distanceView = (TextView) findViewById(R.id.currentDistance);
		latLngView = (TextView) findViewById(R.id.currentLatLng);
		accuracyView = (TextView) findViewById(R.id.currentAccuracy);
		satellitesView = (TextView) findViewById(R.id.currentSatellites);
		gpsModeView = (TextView) findViewById(R.id.currentGpsMode);
		callbackText = (TextView) findViewById(R.id.callbackText);
		holeInfo = (TextView) findViewById(R.id.tv_hole_info);
		bleInfo = (TextView) findViewById(R.id.tv_ble_info);
		timerIndexEdit = (EditText) findViewById(R.id.et_timer_index);
		
		Button button = (Button) findViewById(R.id.btn_timer_pause);
		if (button != null) {
			// The label reads "Start" while the logger is paused and "Pause" otherwise.
			if (VCLoggerService.paused)
				button.setText("Start");
			else
				button.setText("Pause");
			button.setOnClickListener(new LoggerPauseClickListener(this));
		}
		button = (Button) findViewById(R.id.btn_filter);
		if (button != null) {
			VCLoggerService service = VCLoggerService.getInstance();
			// Shows "F-OFF" when there is no service instance, whatever the filter setting was.
			if (service != null && service.isLocationFilter()) {
				button.setText("F-ON");
			} else {
				button.setText("F-OFF");
			}
			button.setOnClickListener(new LoggerFilterClickListener(this));

		}
		
		// labels, values and descriptions are parallel arrays of five entries; value 0 pairs with
		// "Live". For example, a pendingMode equal to R.raw.test70 shows labels[3].
		String labels[] = { "Live", "영천,오크밸리, 캐슬렉스제주", "전세계300개",
				"대한민국70개", "대한민국700개" };
		int values[] = { 0, R.raw.test3, R.raw.test300, R.raw.test70,
				R.raw.test700 };
		String descriptions[] = { "", "", "", "", "" };
		int count = labels.length;
		testModeButton = (Button) findViewById(R.id.btn_test_mode);
		if (testModeButton != null) {
			String currentLabel = "Live";
			// Shows the label whose value equals the current pendingMode, and falls back to
			// "Live" when none matches.
			for (int i = 0; i < count; i++) {
				if (VCLoggerService.pendingMode == values[i]) {
					currentLabel = labels[i];
					break;
				}
			}
			testModeButton.setText(currentLabel);
			testModeButton
					.setOnClickListener(new TestModePickerClickListener(this,
							labels, values, descriptions, this));
		}
		button = (Button) findViewById(R.id.btn_result);
		if (button != null) {
			button.setOnClickListener(new ResultListClickListener(this));
		}
	}

	/**
	 * Reads the connection snapshot from MainActivity's instance. Without one, state 0 gives
	 * "Disconnected.", an empty address gives "Unknown device" and the battery shows "0%".
	 */
	protected void updateBleStatus() {
		int state = 0;
		byte sensorLog[] = null;
		byte commandLog[] = null;
		String deviceAddress = "";
		int batteries = 0;
		SwingEvent swingEvent = SwingEvent.None;
		String status = "";
		MainActivity mainActivity = MainActivity.getInstance();
		if (mainActivity != null) {
			state = mainActivity.getConnectionState();
			deviceAddress = mainActivity.getDeviceAddress();
			commandLog = mainActivity.getLastCommandBytes();
			sensorLog = mainActivity.getLastSensorBytes();
			swingEvent = mainActivity.getLastEvent();
			batteries = mainActivity.getBattery();
		}
		// State codes: 2 connected, 1 connecting, 3 disconnecting; any other value reads as
		// disconnected.
		if (state == 2) {
			status += "Connected.\n";
		} else if (state == 1) {
			status += "Connecting.\n";
		} else if (state == 3) {
			status += "Disconnecting.\n";
		} else {
			status += "Disconnected.\n";
		}
		if (deviceAddress != null && deviceAddress.length() > 0) {
			status += deviceAddress + "\n";
		} else {
			status += "Unknown device\n";
		}
		status += "Battery: " + batteries + "%" + "\n";
		// The last command and sensor packets are shown as hex strings, and a line is omitted when
		// its bytes are null.
		if (commandLog != null) {
			String hex = UartService.bytesToHexString(commandLog);
			status += "State: " + hex + "\n";
		}
		if (sensorLog != null) {
			String hex = UartService.bytesToHexString(sensorLog);
			status += "Event: " + hex + "\n";
		}
		if (swingEvent != null) {
			status += swingEvent.toString() + "\n";
		}
		if (bleInfo != null) {
			bleInfo.setText(status);
		}
		
		VCLoggerService service = VCLoggerService.getInstance();
		// Overwrites the same field that onLocationUpdated fills with test progress, here with the
		// test task's processed count.
		if( service != null && service.getTestTask() != null && timerIndexEdit != null ) {
			timerIndexEdit.setText("" + service.getTestTask().getProcessed());
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Resolution is started only when connectionResult.hasResolution() returns true. Its result
		// returns to this activity under request code 9000.
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(this, 9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		setContentView(R.layout.activity_webmap);
		helper = new WebMapHelper(this);
		// initViews must run before onLocationUpdated(null) so that holeInfo and timerIndexEdit
		// exist and the initial searching text appears; binding comes last.
		initViews();
		onLocationUpdated(null);
		bindLogger();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindLogger();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Unbinds before the superclass stops the activity, pairing with the bind in onResume.
		unbindLogger();
		super.onStop();
	}

}
