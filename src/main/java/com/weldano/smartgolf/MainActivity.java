/*
 * Runs the main screen for a Bluetooth LE marker. It scans for a marker and picks one, connects
 * through UartService, parses the packets the marker notifies, sends it 20-byte distance and carry
 * packets, speaks distances with TextToSpeech and shows course data read from VCLoggerService.
 * Control runs through setMode, an integer state machine whose branches start scans, connections,
 * downloads or registration and then usually call updateUI. Incoming packets go to
 * handleBleCharacteristic, which updates the motion, battery and speech-gating fields before
 * calling updateUI; updateUI redraws the icons and layouts and runs the GPS, Bluetooth and network
 * checks. All popups share the single dialog field, and the GPS, network and firmware-version
 * checks open a new popup only while that field is null.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.smartgolf.course.HoleInfo;
import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.dialog.SettingsDialog;
import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.service.BleUuids;
import com.weldano.smartgolf.service.UartService;
import com.weldano.smartgolf.service.VCLoggerService;
import com.weldano.smartgolf.trigger.TriggerService;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.ui.MarkerEditTextView;
import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.AppVersion;
import com.weldano.smartgolf.c.NumberNames;
import com.weldano.smartgolf.c.DisplayUtil;
import com.weldano.smartgolf.c.DistanceUnits;
import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.LocationUtils;
import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.c.ToastHelper;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Activity that is also the TextToSpeech init listener and the click listener for the header icons
 * and buttons. The handlers, receivers, scan callback and delayed tasks are all built with a
 * reference to this activity.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

	/**
	 * True when the bit with value 8 is set in the platform SDK number. For example, SDK 24
	 * (binary 11000) gives true and SDK 23 (binary 10111) gives false.
	 */
	public static final boolean sdkFlagSet = (Build.VERSION.SDK_INT & 8) != 0;

	/**
	 * Static, so it outlives one activity instance. Tapping the logo turns it on, and onDestroy
	 * turns it off. While it is on, the voltage text is shown, the callback log stays visible and
	 * the GPS icon opens the map screen.
	 */
	public static boolean testMode = false;

	/**
	 * Set in onCreate and returned by getInstance, so other classes can reach the running
	 * activity.
	 */
	private static MainActivity instance = null;

	/**
	 * Counts logo taps in non-zero build types. Once it passes 10, the next tap turns testMode on.
	 */
	int logoTapCount = 0;
	/**
	 * Starts at -1, so the first setMode call in onCreate (0 or 41) always differs and runs its
	 * branch.
	 */
	private int mode = -1;
	/**
	 * Request codes matched in onActivityResult: one for the Bluetooth enable request, one for the
	 * TTS data check and one for the tutorial screen.
	 */
	private static final int REQUEST_ENABLE_BT = 201;
	private static final int MY_DATA_CHECK_CODE = 3000;
	static final int REQUEST_TUTORIAL = 1212;

	SharedPreferences prefs;
	BluetoothAdapter bluetoothAdapter;
	String deviceAddress;

	private int voiceIconRes = 0;
	private int gpsIconRes = 0;
	private int bluetoothIconRes = 0;

	TextView callbackView;

	TextView clubNameView;
	TextView courseNameView;
	TextView messageView;
	TextView holeView;
	TextView hcpView;
	TextView parView;
	TextView distanceView;
	TextView distanceUnitView;
	TextView directDistanceView;
	TextView directDistanceUnitView;
	ImageView batteryIconView;
	TextView batteryView;
	TextView voltView;

	AnimationDrawable animation;

	private RelativeLayout courseLayout;

	private AudioManager audioManager;

	private BleScanThread scanThread;
	private TextToSpeech tts;

	private ImageView voiceIcon;
	private ImageView gpsIcon;
	private TextView gpsText;
	private ImageView bluetoothIcon;
	private TextView bluetoothText;
	private LinearLayout headerLayout;
	private LinearLayout fieldSearchLayout;
	private LinearLayout deviceLayout;
	private LinearLayout centerLayout;
	private RelativeLayout optionHeaderLayout;
	private ImageView logoIcon;
	private RelativeLayout connectLayout;
	private LinearLayout lineTextLayout;
	private LinearLayout deviceSerialLayout;
	private TextView lineTextView;
	private ImageView animationIcon;
	private MarkerEditTextView serialEditView;
	private MarkerButton serialButton;

	private RelativeLayout tutorialLayout;
	private RelativeLayout tutorialPage01Layout;
	private RelativeLayout tutorialPage02Layout;
	private RelativeLayout tutorialPage03Layout;
	private Button tutorialPage01NextButton;
	Button tutorialPage02NextButton;
	private Button tutorialPage03NextButton;
	private TextView tutorialMessageView;

	/**
	 * Started by mode 31 with the target path vcdbDir + "/" + dbFileName.
	 */
	DownloadThread downloadThread;
	private String serialInfo = "";
	String clubDbVersion = "";
	String clubDbFile = "";
	int clubDbCount = 0;

	String dbFileName = "vcdb.bin";
	/**
	 * Stays empty until mode 31 sets it to the smartgolf/vcdb folder on external storage.
	 */
	String vcdbDir = "";
	/**
	 * The one popup slot shared by the GPS, network, firmware and connection dialogs. Its tag
	 * ("GPS", "FIRMWARE", "CONNECTION") lets code dismiss only a dialog of its own kind.
	 */
	MessageDialog dialog = null;
	public boolean firmwareChecked = false;

	private String pendingText = "";

	private String deviceUuid = "";

	Context appContext2 = null;

	/**
	 * Set as soon as bindService is requested, before the connection arrives. unbindVcLogger
	 * checks it so that unbinding happens at most once.
	 */
	boolean bound;
	public MarkerSettings settings = null;
	/**
	 * Stays true while the system enable-Bluetooth request is open, so repeated updateUI calls do
	 * not stack more requests. onActivityResult clears it.
	 */
	private boolean bluetoothEnablePending = false;

	/**
	 * While true, setScanning(true) does nothing. Modes 13 and 26 set it, and mode 21 clears it.
	 */
	boolean searchPaused = false;
	boolean searchActive = false;
	/**
	 * Maps advertised address strings to Integer counts, as updateSearch casts them. updateSearch
	 * prefers the address with the highest count.
	 */
	Map scanResults = new HashMap();

	boolean tutorialShown = false;
	boolean scanReset = false;
	private boolean vcLoggerBound = false;

	int bluetoothState = 6;

	/**
	 * Link state. connectBle sets 1 and disconnectBle sets 3. The speech and firmware code
	 * requires 2, and the power-off event and handleClipOn set 10.
	 */
	int connectionState = 0;

	Handler handler = new Handler();

	UartService uartService = null;

	/**
	 * Copied from VCLoggerService tee and green flags in updateBleInfo and updateCourse. They
	 * choose between distance, searching and game-end texts.
	 */
	public boolean holeLocated = false;
	public boolean gameEnded = false;

	/**
	 * When set, the next update with a non-negative distance speaks the hole and club instead of
	 * the distance, and then clears it.
	 */
	boolean sendVoiceInfoPending = false;

	public boolean ttsReady = false;

	/**
	 * Blocks speech while true. Every utterance sets it, and the status-packet handler clears it
	 * only when packetCount reaches exactly 2.
	 */
	boolean speaking = true;

	/**
	 * Raw bytes of the last command/status notification and of the last sensor notification,
	 * exposed through the getters below.
	 */
	private byte[] lastCommandBytes = null;
	private byte[] lastSensorBytes = null;

	/**
	 * Battery percentage shown in the UI. Status packets (byte 6) write it directly, updateCourse
	 * writes it after a voltage-derived value holds for 5 s, and it is reset to 0 when a clip-off
	 * session is stored.
	 */
	int mBattery = 0;
	private float mBatteryVolt = 0.0f;
	private float mBleConnectTime = 0.0f;
	private float mDeviceReceiveTime = 0.0f;
	/**
	 * Pending battery percentage and the time it was last seen to change. updateCourse adopts it
	 * once it stays unchanged for 5 seconds.
	 */
	private int mBatteryCandidate = 0;
	private long mBatteryCandidateTime = 0;

	/**
	 * Lets disconnectBle schedule a reconnect through checkBleReconnect. stopConnection and
	 * onDestroy clear it first.
	 */
	boolean autoConnect = true;
	/**
	 * Motion flags set from event packets; setMode(0) clears them all. clipOn also gates the
	 * voltage-based battery update and the packet counting in connection mode 1.
	 */
	boolean clipOn = false;
	private boolean flipUp = false;
	private boolean forwardTilt = false;
	private boolean backwardTilt = false;
	private boolean leftTilt = false;
	private boolean rightTilt = false;
	private boolean marking = false;
	private boolean spareFlag = false;
	private boolean mShakingY = false;
	private boolean shakingZToggle = false;

	/**
	 * Timestamps used to debounce repeated events: clip on and off within 1 s, shaking X and Z
	 * within 200 ms.
	 */
	private long shakingXTime = 0;
	private long shakingZTime = 0;
	private long clipOnTime = 0;
	private long clipOffTime = 0;
	long lastBleTime = 0;

	/**
	 * 1 while a carry measurement is running, toggled by the shaking-Z event. In updateBleInfo it
	 * switches between sending carry and sending hole distance.
	 */
	int carryMode = 0;
	private boolean shakingZActive = false;
	/**
	 * shakingZActive blocks further shaking-Z toggles until the next clip on or clip off resets
	 * it.
	 */
	private boolean shakingGuard = false;

	/**
	 * Location captured when carry mode starts. updateBleInfo measures the carry from here to the
	 * current location.
	 */
	private Location startLocation = null;

	public SwingEvent lastEvent = SwingEvent.None;

	private int spareCounter = 0;
	private int spareIndex = 0;

	/**
	 * Time of the first clip-off that opened a session, or 0. A non-zero value is written out
	 * through storeConnection on the next clip-on or disconnect, then reset.
	 */
	long disconnectTime = 0;
	/**
	 * Time of the last utterance. storeConnection logs it as seconds after the session start, or 0
	 * when nothing was spoken.
	 */
	long lastSpeakTime = 0;

	/**
	 * Only written by setConnectTimeout and logged in storeConnection.
	 */
	private int connectTimeout = 3000;
	/**
	 * Row number in the connection log, post-incremented per stored row and reset by
	 * stopConnection.
	 */
	private long connectionCount = 0;

	/**
	 * Counts status packets since the last reset. Reaching 2 re-enables speech.
	 */
	long packetCount = 0;
	long spareTime = 0;

	/**
	 * One low-battery toast per activity instance, shown once mBattery is between 1 and 14.
	 */
	private boolean batteryLowWarned = false;

	Handler uiHandler = new Handler();

	/**
	 * Service connection and handlers built with this activity. bleHandler is not the instance
	 * mode 13 uses, since that branch creates its own ReadyHandler.
	 */
	private ServiceConnection uartConnection = new UartServiceConnection(this);
	private Handler bleHandler = new ReadyHandler(this);

	private final BroadcastReceiver uartReceiver = new UartBroadcastReceiver(this);

	private int scanRetryCount = 0;

	Handler scanHandler = null;

	/**
	 * Cleared after each distance or carry send in updateBleInfo.
	 */
	boolean distanceSent = false;

	private Handler scanHandlerInternal = new ScanThreadHandler(this);

	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback leScanCallback = new BleScanCallback(this);

	private final BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);

	/**
	 * Reset when mode 27 starts a connection. checkGps treats a gap of more than 60 s since this
	 * time as a weak signal, and skips the check while it is 0.
	 */
	long gpsSignalTime = 0;
	boolean gpsCheckPending = false;
	boolean gpsWeak = false;

	/**
	 * Messenger to VCLoggerService. sendMessageToService drops messages while it is null.
	 */
	Messenger serviceMessenger = null;

	/**
	 * Newest-first log of the last five callback lines, shown in callbackView in test mode.
	 */
	String[] callbackLines = {"", "", "", "", ""};

	boolean callbackShown = false;

	/**
	 * Attached as replyTo on every message sent to the service, so that replies come to
	 * MainActivityHandler.
	 */
	final Messenger replyMessenger = new Messenger(new MainActivityHandler(this));

	private ServiceConnection vcLoggerConnection = new MessengerServiceConnection(this);

	/**
	 * Set by the first back press. A second press within 3 seconds, before ResetFlagRunnable
	 * clears it, closes the app.
	 */
	boolean exitPending = false;
	/**
	 * Becomes true after the first successful network check, so later updateUI calls skip the
	 * test.
	 */
	boolean networkChecked = false;

	/**
	 * Current tutorial page (0 to 2). It is kept so onResume and onBackPressed can show the same
	 * page again or step back.
	 */
	private int tutorialPage = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// StrictMode only for debuggable builds
		boolean debugging = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		// Strict-mode policies apply only to debuggable builds. The VM policy's penaltyDeath ends
		// the process on a leaked closeable or SQLite object.
		if (debugging) {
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

		// Marker directory in the cache: onDestroy creates it and onCreate removes it. Finding it
		// here means an earlier instance got through onDestroy since the last onCreate.
		File destoryFile = new File(getCacheDir(), "destory");

		if (destoryFile.exists()){
			Logger.logError("Test Delete Dir ");

			destoryFile.delete();
		}

		setContentView(R.layout.activity_main);

		appContext2 = this;

		instance = this;

		// Registered before anything else. onDestroy unregisters it inside its try block.
		registerReceiver(bluetoothReceiver, bluetoothIntentFilter());

		// Settings are loaded from preferences before deviceAddress is read from them, so the
		// saved marker address is used for the first search.
		settings = MarkerSettings.getInstance();
		settings.loadPreferences(getApplicationContext());

		Logger.logWarnTagged("SmartMarker", ">>>settingModel setting Mac : "+ settings.getMacAddress());

		// 디바이스의 맥어드레스를 가져옴 //
		deviceAddress = settings.getMacAddress();
		Logger.logWarn("mBluetoothDeviceAddress: " + deviceAddress);


		// Without BLE or an adapter the activity finishes at once and none of the views or
		// services below are set up.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			ToastHelper.getInstance(this).show(R.string.ble_not_supported);
			finish();
		} else {

			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();

			if (bluetoothAdapter == null) {
				ToastHelper.getInstance(this).show(R.string.error_bluetooth_not_supported);
				finish();
			} else {
				// Clear all noti.

				((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

				prefs = PreferenceManager.getDefaultSharedPreferences(appContext2);
				deviceUuid = AppUtils.getDeviceUuid(appContext2);

				TextView appTypeView = (TextView)findViewById(R.id.tv_app_type);
				if (appTypeView != null) {
					appTypeView.setText(BaseApplication.getVersionLabel());
				}

				TextView appTypeView2 = (TextView)findViewById(R.id.tv_app_type2);
				if (appTypeView2 != null) {
					appTypeView2.setText(BaseApplication.getVersionLabel());
				}

				voiceIcon = (ImageView)findViewById(R.id.iv_voice);
				voiceIcon.setOnClickListener(this);

				gpsIcon = (ImageView)findViewById(R.id.iv_gps);
				gpsIcon.setOnClickListener(this);
				gpsText = (TextView)findViewById(R.id.tv_gps);

				bluetoothIcon = (ImageView)findViewById(R.id.iv_bluetooth);
				bluetoothIcon.setOnClickListener(this);
				bluetoothText = (TextView)findViewById(R.id.tv_bluetooth);

				callbackView = (TextView)findViewById(R.id.tv_callback);
				callbackView.setVisibility(View.GONE);

				//디바이스 연결 레이아웃//
				headerLayout = (LinearLayout)findViewById(R.id.ll_header);
				optionHeaderLayout = (RelativeLayout)findViewById(R.id.rl_optionheader);
				fieldSearchLayout = (LinearLayout) findViewById(R.id.ll_field_search);
				fieldSearchLayout.setOnClickListener(this);

				deviceLayout = (LinearLayout) findViewById(R.id.ll_device);
				deviceLayout.setOnClickListener(this);

				centerLayout = (LinearLayout) findViewById(R.id.rl_center);
				centerLayout.setOnClickListener(this);

				logoIcon = (ImageView) findViewById(R.id.iv_logo);
				logoIcon.setOnClickListener(this);

				connectLayout = (RelativeLayout)findViewById(R.id.layout_connect);
				serialButton = (MarkerButton)findViewById(R.id.bt_serial);
				serialButton.setOnClickListener(this);
				serialEditView = (MarkerEditTextView)findViewById(R.id.et_serial);
				lineTextView = (TextView)findViewById(R.id.tv_linetext);
				lineTextLayout = (LinearLayout)findViewById(R.id.ll_linetext);
				deviceSerialLayout = (LinearLayout)findViewById(R.id.ll_deviceserial);

				// 애니메이션
				animationIcon = (ImageView) findViewById(R.id.iv_animation);
				animationIcon.setBackgroundResource(R.drawable.device_img);

				// Cached values saved in preferences. clubDbFile is later sent to VCLoggerService
				// in mode 27.
				serialInfo = prefs.getString("isSerialInfo","").trim();
				clubDbVersion = prefs.getString("clubDBVer","").trim();
				clubDbFile = prefs.getString("clubDBFile","").trim();
				clubDbCount = prefs.getInt("clubDBCount",0);

				File vcdbFolder = new File(vcdbDir);

				if (!vcdbFolder.exists()) vcdbFolder.mkdir();
				Button courseSettingButton = ((Button)findViewById(R.id.bt_coursesetting));
				courseSettingButton.setOnClickListener(this);

				courseLayout = (RelativeLayout) findViewById(R.id.layout_course);

				clubNameView = (TextView) findViewById(R.id.tv_clubname);
				courseNameView = (TextView) findViewById(R.id.tv_coursename);
				messageView = (TextView) findViewById(R.id.tv_ment);
				holeView = (TextView) findViewById(R.id.tv_hole);
				hcpView = (TextView) findViewById(R.id.tv_hcp);
				parView = (TextView) findViewById(R.id.tv_par);
				distanceView = (TextView) findViewById(R.id.tv_distance);
				distanceUnitView = (TextView) findViewById(R.id.tv_distance_unit);
				directDistanceView = (TextView) findViewById(R.id.tv_direct_distance);
				directDistanceUnitView = (TextView) findViewById(R.id.tv_direct_distance_unit);
				batteryIconView = (ImageView) findViewById(R.id.iv_battery);
				batteryView = (TextView) findViewById(R.id.tv_battery);
				voltView = (TextView) findViewById(R.id.tv_volt);

				// TextToSpeech starts asynchronously, so ttsReady stays false until onInit.
				// bindServices binds UartService and registers the local UART broadcast receiver.
				initTts();
				bindServices();

				// When the app is already active the course screen (mode 41) is shown. Otherwise
				// mode 0 resets the flags and schedules a search.
				if (BaseApplication.isActive()) {
					setMode(41);
				} else {
					setMode(0);
				}

				// Set after setMode, but onKeyDown is its only user here, so it is set before any
				// key arrives.
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			}
		}

	}

	/*
	 * *************************************************************************
	 * **************************** check ble state ****************************
	 * *************************************************************************
	 */

	final void checkBleReconnect() {
		// Schedules a reconnect 500 ms later, but only while autoConnect is on and a saved address
		// exists.
		Log.w("nRFUART", "checkBleReconnect() bAutoConnection:" + autoConnect + ",state:" + connectionState);
		if (autoConnect && deviceAddress != null && deviceAddress.length() > 0) {
			handler.postDelayed(new ReconnectTask(this), 500L);
		}
	}

	public static MainActivity getInstance() {
		return instance;
	}

	public void setMode(int nextMode) {
		Log.e("nRFUART", "setMode() mode:" + nextMode);
		// Asking for the current mode again does nothing, not even updateUI, so callers that need
		// a redraw must call updateUI themselves.
		if (mode != nextMode) {
			mode = nextMode;
			// Mode 0 clears every motion flag and sets speaking, so nothing is spoken until the
			// status-packet count clears it. Modes 0, 33 and 34 never reach updateUI.
			if (mode == 0) {
				speaking = true;
				clipOn = false;
				flipUp = false;
				forwardTilt = false;
				backwardTilt = false;
				leftTilt = false;
				rightTilt = false;
				marking = false;
				spareFlag = false;
				this.mShakingY = false;
				shakingZToggle = false;

				// Modes 0, 33 and 34 all restart the search after 500 ms. 33 and 34 also report
				// the download result.
				new Handler().postDelayed(new ResumeSearchTask(this), 500L);

			} else if (mode == 33) {
				new Handler().postDelayed(new ResumeSearchTask(this), 500L);
				ToastHelper.getInstance(appContext2).show(R.string.toast_download_succ);
			} else if (mode == 34) {
				new Handler().postDelayed(new ResumeSearchTask(this), 500L);
				ToastHelper.getInstance(appContext2).show(R.string.toast_download_fail);
			} else {
				if (mode == 31) {
					// Mode 31 creates the vcdb folder and starts the download into
					// vcdbDir/vcdb.bin, using values held in BaseApplication.
					vcdbDir = Environment.getExternalStorageDirectory() + "/smartgolf/vcdb/";
					FileUtils.ensureDirectory(vcdbDir);

					// 다운로드부분
					downloadThread = new DownloadThread(this, BaseApplication.senaryText, vcdbDir + "/" + dbFileName, BaseApplication.quinaryText, BaseApplication.selectedIndex);
					downloadThread.start();
				} else if (mode == 13) {
					// Mode 13 saves the current address as the remembered marker.
					settings.setMacAddress(deviceAddress);
					settings.savePreferences(getApplicationContext());
					// Mode 13 pauses scanning and returns before updateUI. ReadyHandler
					// continues 100 ms later.
					searchPaused = true;
					new ReadyHandler(this).sendEmptyMessageDelayed(0, 100L);
					return;

				} else if (mode == 14) {
					// Mode 14 forgets the saved marker. Its screen offers the research button
					// handled in onClick.
					settings.setMacAddress("");
					settings.savePreferences(getApplicationContext());
					new EmptyMessageHandler(this).sendEmptyMessageDelayed(0, 100L);

				} else if (mode == 21) {
					// Mode 21 reloads the saved address and starts scanning, which setScanning
					// allows only because searchPaused is cleared first.
					scanReset = false;
					deviceAddress = settings.getMacAddress();
					searchPaused = false;
					setScanning(true);
				} else if (mode == 26) {
					// Scanning stops before the connection attempt so that the scan does not run
					// alongside the connect step.
					searchPaused = true;
					setScanning(false);
					// Mode 26 cannot connect without an address, so it falls back to searching.
					// The nested call has already run updateUI, hence the return.
					if (deviceAddress == null || deviceAddress.length() == 0) {
						setMode(21);
						return;
					}
					new ConnectOkHandler(this).sendEmptyMessageDelayed(0, 100L);
				} else if (mode == 27) {
					// Mode 27 saves the address, starts VCLoggerService, restarts the GPS timer,
					// connects, sends the club DB file name as message 5 and arms
					// ConnectFailHandler for 30 s.
					settings.setMacAddress(deviceAddress);
					settings.savePreferences(getApplicationContext());
					startVcLogger();
					gpsSignalTime = System.currentTimeMillis();
					connectBle(deviceAddress);
					sendMessageToService(5, clubDbFile);

					new ConnectFailHandler(this).sendEmptyMessageDelayed(0, 30000L);

				} else if (mode == 28) {

					// Mode 28 closes a pending connection popup, then registers the address with
					// the server.
					if ((this.dialog != null) && ("CONNECTION".equalsIgnoreCase(this.dialog.getTag()))) {
						this.dialog.dismiss();
						this.dialog = null;
					}
					registerSerialNumber(deviceAddress);
				}
				updateUI();
			}
		}

	}

	/**
	 * Binds VCLoggerService with auto-create. The reply handler and serviceMessenger are wired up
	 * by the connection callback.
	 */
	void bindVcLogger() {
		bindService(new Intent(this, VCLoggerService.class), vcLoggerConnection, Context.BIND_AUTO_CREATE);
		bound = true;
		addCallbackLine("Binding.");
	}

	/**
	 * Un-bind this Activity to VCLoggerService
	 */
	void unbindVcLogger() {
		// Message 2 goes out first, while bound is still true, because sendMessageToService
		// refuses to send once it is false.
		if (bound) {
			sendMessageToService(2, null);
			unbindService(vcLoggerConnection);
			bound = false;
			addCallbackLine("Unbinding.");
		}
	}

	/**
	 * Start VCLoggerService.
	 */
	public void startVcLogger() {
		startService(new Intent(this.getBaseContext(), VCLoggerService.class));
	}

	/**
	 * stop VC logging.
	 */
	public void stopVcLogger() {
		// Stops the running service instance, if any, and marks the app inactive. A later launch
		// therefore starts in mode 0, not 41.
		VCLoggerService service = VCLoggerService.getInstance();
		if (service != null) {
			service.stopSelf();
		}

		BaseApplication.setActive(false);
	}

	/**
	 * 검색을 시작하거나 중지한다.
	 */
	private void setScanning(boolean enable) {
		// Enabling is a no-op while paused or while a thread already runs, so at most one
		// BleScanThread exists. Disabling cancels it and drops the reference so the next enable
		// starts a fresh one.
		Log.e("nRFUART", "scanLeDevice() enable:" + enable + ", thread:" + scanThread);
		if (enable) {
			if (!this.searchPaused) {
				if (this.scanThread == null) {
					this.scanThread = new BleScanThread(this, this.scanHandlerInternal);
					this.scanThread.start();
				}
			}
		} else if (this.scanThread != null) {
			this.scanThread.cancel();
			this.scanThread = null;
		}
	}

	/**
	 * Picks the marker to connect to from the scan results.
	 */
	@SuppressWarnings("unchecked")
	final void updateSearch() {
		// Outside the search modes (21 to 25) it only stops a running scan. Inside them it reads
		// scanResults without clearing it.
		Logger.logError("updateSearch() mode:" + mode);
		if (mode != 21 && mode != 22 && mode != 23 && mode != 24 && mode != 25) {
			if (searchActive) {
				setScanning(false);
			}
		} else if (scanResults.size() == 0) {
			setMode(22);
		} else {
			// With several results and a saved address, only an exact (case-insensitive) match
			// connects. If none matches, bestAddress stays empty and mode 24 is shown.
			if (scanResults.size() != 1) {
				String bestAddress = "";
				int bestCount = Integer.MIN_VALUE;
				for (String address : (Set<String>) scanResults.keySet()) {
					if (address != null && address.length() != 0) {
						if (deviceAddress != null && deviceAddress.length() != 0) {
							if (address.equalsIgnoreCase(deviceAddress)) {
								settings.setMacAddress(deviceAddress);
								setMode(26);
								return;
							}
						} else {
							// Without a saved address the highest count wins. With {A:3, B:5}, B
							// is chosen. Because the test is strictly greater, a tie keeps
							// whichever key HashMap iteration gives first.
							int count = (Integer) scanResults.get(address);
							if (bestCount < count) {
								bestAddress = address;
								bestCount = count;
							}
						}
					}
				}
				if (bestAddress != null && bestAddress.length() > 0) {
					deviceAddress = bestAddress;
					settings.setMacAddress(deviceAddress);
					setMode(26);
					return;
				}
				setMode(24);
				return;
			}
			// With one result: a matching saved address connects, a different one gives mode 25,
			// and with no saved address the found one is adopted and connected.
			String address = (String) scanResults.keySet().iterator().next();
			if (deviceAddress != null && deviceAddress.length() != 0) {
				if (deviceAddress.equalsIgnoreCase(address)) {
					settings.setMacAddress(deviceAddress);
					setMode(26);
				} else {
					setMode(25);
				}
			} else {
				deviceAddress = address;
				settings.setMacAddress(deviceAddress);
				setMode(26);
			}
		}
	}

	/*
	 * *************************************************************************
	 * **************************** ble interfaces *****************************
	 * *************************************************************************
	 */

	public boolean connectBle(String address) {
		Log.w("nRFUART", "connectBle() " + address);
		// An empty address returns false and leaves connectionState unchanged. Otherwise it
		// returns true even if UartService is not yet bound and no connect is issued.
		if (address == null || address.length() == 0) {
			return false;
		}
		this.connectionState = 1;

		if (uartService != null) {
			uartService.connect(address);
		}

		lastBleTime = System.currentTimeMillis();

		return true;
	}

	public void stopConnection() {
		Log.d("nRFUART", "stopConnection()");

		// autoConnect must be cleared before disconnectBle, because its final checkBleReconnect
		// would otherwise schedule a reconnect.
		autoConnect = false;

		disconnectBle();

		this.connectionCount = 0;
		this.packetCount = 0;
		this.clipOn = false;
	}

	public void disconnectBle() {
		Logger.logWarn("disconnectBle()");

		// State 3 is set before the service disconnect. A session opened by clip-off is written to
		// the log before the final reconnect check.
		this.connectionState = 3;
		// Close existing connection
		if (uartService != null) {
			uartService.disconnect();
		}

		lastBleTime = System.currentTimeMillis();

		if (disconnectTime > 0) {
			storeConnection(disconnectTime, System.currentTimeMillis());
			disconnectTime = 0;
			lastSpeakTime = 0;
			mBattery = 0;
		}

		checkBleReconnect();
	}

	public void sendBleDistance(int courseCode, int holeNo, int distance, int pinMark, int tts, int unit, int clipOff, int testMode) {
		Logger.logDebug("setBleDistance() hole:" + holeNo + ",distance:" + distance);

		// Packet type 0x00. Byte 1 is the course code, 2 the hole, 3-4 the distance in
		// little-endian, 5 the pin mark, 6 tts, 7 the unit flag, 8 clipOff, 9 testMode, then the
		// send time. Bytes 17 to 19 stay 0.
		byte[] value = new byte[20];
		value[0] = 0x00;
		value[1] = (byte)(courseCode & 0xff);
		value[2] = (byte)(holeNo & 0xff);
		// Low byte first. For example, 300 (0x012C) gives 0x2C, 0x01, and -1 gives 0xFF, 0xFF.
		value[3] = (byte)(distance & 0xff);
		value[4] = (byte)((distance>>8) & 0xff);
		value[5] = (byte)(pinMark & 0xff);
		value[6] = (byte)(tts & 0xff);
		// Unit 2 is sent as 0. Any other unit is sent as 1.
		value[7] = (byte)(unit==2 ? 0 : 1);
		value[8] = (byte)(clipOff & 0xff);
		value[9] = (byte)(testMode & 0xff);

		// 송신 시각
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);

		// Year in little-endian at 10-11, then month (Calendar months are 0-based, hence the +1),
		// day, hour, minute and second, one byte each.
		value[10] = (byte)(year & 0xff);
		value[11] = (byte)((year>>8) & 0xff);
		value[12] = (byte)(month & 0xff);
		value[13] = (byte)(day & 0xff);
		value[14] = (byte)(hour & 0xff);
		value[15] = (byte)(minute & 0xff);
		value[16] = (byte)(second & 0xff);


		if (uartService != null) {
			uartService.sendData(value);
		}
	}

	public void sendBleCarry(int distance, int unit, int clipOff) {
		Logger.logDebug("setBleCarry() " + distance + ", unit:" + unit);

		// Packet type 0x01. The carry distance is little-endian at 1-2, the unit flag at 3 uses
		// the same mapping as the distance packet (unit 2 gives 0), clipOff is at 9, and the rest
		// stay 0.
		byte[] value = new byte[20];
		value[0] = 0x01;
		value[1] = (byte)(distance & 0xff);
		value[2] = (byte)((distance>>8) & 0xff);
		value[3] = (byte)(unit!=2 ? 1 : 0);
		value[9] = (byte)(clipOff & 0xff);

		if (uartService != null) {
			uartService.sendData(value);
		}
	}

	public void sendFirmwareCommand() {
		Logger.logDebug("setBleFirmware() ");

		// Command 0x0a with all other bytes 0, written three times in a row when the service is
		// bound.
		byte[] value = new byte[20];
		value[0] = 0x0a;

		if (uartService != null) {
			uartService.sendData(value);
			uartService.sendData(value);
			uartService.sendData(value);
		}
	}

	public void sendCalibration() {
		Logger.logDebug("setBleCalibration() ");

		// Command 0x03 with all other bytes 0, written twice.
		byte[] value = new byte[20];
		value[0] = 0x03;

		if (uartService != null) {
			uartService.sendData(value);
			uartService.sendData(value);
		}
	}

	public void sendMessageToService(int msgId, Object payload) {
		Logger.logDebug("sendMessageToService() type:" + msgId + ", value:" + payload + ", mIsBound:" + bound + ", mService:" + this.serviceMessenger);
		// Messages are dropped without notice until both the bind request and the service
		// Messenger exist. A RemoteException is swallowed.
		if ((!bound) || (this.serviceMessenger == null)) return;
		try {
			Message msg = Message.obtain(null, msgId, payload);
			msg.replyTo = this.replyMessenger;
			this.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			;
		}
	}

	final void requestFirmwareUpdate() {
		// When the link is not in state 2, only a popup is shown. Otherwise the firmware command
		// goes out, and the DFU popup follows 2 s later.
		if (getConnectionState() != 2) {
			if (!isFinishing()) {
				this.dialog = new MessageDialog(this, R.string.popup_state_disconnected_title,
						R.string.popup_state_disconnected_msg, R.string.btn_confirm, new FirmwareDismissClickListener(this));
				this.dialog.setTag("FIRMWARE");
				this.dialog.show();
			}
		} else {
			sendFirmwareCommand();
			// StartDfuPopupTask runs 2 s after the command is sent.
			new Handler().postDelayed(new StartDfuPopupTask(this), 2000L);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed only outside voice mode 1. All other keys fall through to the
		// default handling.
		boolean isVcMode = MarkerSettings.getInstance().getVoiceMode() == 1;
		// In voice mode 1 the volume keys keep their default handling. Otherwise they adjust the
		// music stream, showing the volume panel, and the key is consumed.
		if (isVcMode) {
			return super.onKeyDown(keyCode, event);
		}

		switch(keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Requires initTutorialViews to have run, since the page fields are null until then. Page 1
	 * binds the services and page 2 checks GPS. Any other number ends the tutorial.
	 */
	public void showTutorialPage(int pageNumber) {
		tutorialPage = pageNumber;
		this.tutorialLayout.setVisibility(View.VISIBLE);
		this.tutorialPage01Layout.setVisibility(View.GONE);
		this.tutorialPage02Layout.setVisibility(View.GONE);
		this.tutorialPage03Layout.setVisibility(View.GONE);

		if(pageNumber == 0) {
			this.tutorialPage01Layout.setVisibility(View.VISIBLE);
		} else if (pageNumber == 1) {
			this.tutorialPage02Layout.setVisibility(View.VISIBLE);
			startServices();
		} else if (pageNumber == 2) {
			checkGps();
			this.tutorialPage03Layout.setVisibility(View.VISIBLE);
		} else {
			this.tutorialShown = false;
			this.tutorialLayout.setVisibility(View.GONE);
		}
	}


	public boolean ensureBluetoothEnabled() {
		// Returns true when Bluetooth is on or when DisplayUtil.checkBluetooth accepts the state.
		// Returns false while the enable request is pending or was just opened.
		if (!bluetoothAdapter.isEnabled()) {
			// bluetoothEnablePending stops repeated calls from stacking enable requests, since
			// updateUI calls this every time. onActivityResult clears it.
			if (bluetoothEnablePending) {
				return false;
			}
			if (!DisplayUtil.checkBluetooth(this, true)) {
				bluetoothEnablePending = true;
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
				return false;
			}
		}
		return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logWarn("onActivityResult() requestCode:" + requestCode + ", resultCode:" + resultCode);
		switch(requestCode) {
			case REQUEST_TUTORIAL:
				// Result 1211 from the tutorial screen continues at page 2. Any other result ends
				// the tutorial (page 3 hides it).
				if (resultCode == 1211) {
					initTutorialViews();
					showTutorialPage(2);
				}
				else {
					showTutorialPage(3);
				}
				break;
			case MY_DATA_CHECK_CODE:
				initTts();
				break;
			case REQUEST_ENABLE_BT:
				this.bluetoothEnablePending = false;
				break;
			// Request 101 is the location-settings screen opened from the GPS icon. On return a
			// GPS popup is closed so checkGps can judge again.
			case 101:
				if ((this.dialog != null) && ("GPS".equalsIgnoreCase(this.dialog.getTag()))) {
					this.dialog.dismiss();
					this.dialog = null;
				}
				break;
			// Request 2000 closes the app with a toast and a delayed FinishActivityTask.
			case 2000:
				ToastHelper.getInstance(this).show(R.string.toast_app_close);
				finish();
				new Handler().postDelayed(new FinishActivityTask(this), 1000L);
				break;
		}

		// super runs after the local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Test mode is switched off when the screen goes away, so a new instance starts out of it.
		if (testMode) {
			testMode = false;
			this.logoTapCount = 0;
		}

		if (settings != null) {
			settings.savePreferences(appContext2);
		}

		// The teardown runs inside one try, so an exception stops the remaining steps; for
		// example, an unbind of a service that was never bound skips the TTS shutdown.
		try {
			stopVcLogger();
			setScanning(false);

			unregisterReceiver(bluetoothReceiver);
			// autoConnect is cleared before disconnectBle for the same reason, so teardown
			// schedules no reconnect.
			this.autoConnect = false;
			// autoConnect is cleared first, so the final checkBleReconnect schedules nothing.
			disconnectBle();

			LocalBroadcastManager.getInstance(this).unregisterReceiver(uartReceiver);
			unbindService(uartConnection);
			if (uartService != null) {
				uartService.stopSelf();
				uartService = null;
			}
			if(tts != null){
				tts.stop();
				tts.shutdown();
			}
		} catch (Exception error) {
			Log.e("nRFUART", error.toString(), error);
		}

		try {
			File destoryFile = new File(this.getCacheDir(), "destory");

			if(!destoryFile.exists()){
				destoryFile.mkdir();

				Logger.logError("Test Make Dir ");
			}

			// TriggerService is started with the saved MAC address as the "MAC" extra after the
			// activity tears down.
			Intent intent = new Intent(this, TriggerService.class);
			try {
				intent.putExtra("MAC", settings.getMacAddress());
				this.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Logger.logError("OnDestory() ");

		}catch (Exception e){
			Logger.logError("File Error :" + e);
		}

		Logger.logErrorTagged("SmartMarker", ">>Set settingModel : " + settings.getMacAddress());
		super.onDestroy();
	}

	/**
	 * Shows the closing toast, then runs CloseAppTask after 2 s.
	 */
	public void closeAppDelayed() {
		ToastHelper.getInstance(this).show(R.string.toast_app_close);
		new Handler().postDelayed(new CloseAppTask(this), 2000L);
	}


	@Override
	public void onInit(int status) {
		Log.w("nRFUART", "onInit() status:" + status);

		// Any status other than SUCCESS drops the engine and leaves ttsReady false, so every speak
		// method returns early.
		ttsReady = status == TextToSpeech.SUCCESS;
		if (ttsReady) {
			initVoice();
		} else {
			ToastHelper.getInstance(this).show(R.string.toast_tts_disable);
			tts = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.bt_coursesetting :
				// 코스 셋팅으로 이동.
				new SettingsDialog(this).show();
				break;
			case R.id.ll_field_search :
				startActivity(new Intent(appContext2,AvailableActivity.class));
				break;
			case R.id.rl_center :
				startActivityForResult(new Intent(appContext2,CenterFragment.class),1);
				break;
			case R.id.ll_device :
				// The device screen opens only once the app is active. Otherwise a toast says no
				// marker is connected.
				if (!BaseApplication.isActive()) {
					ToastHelper.getInstance(appContext2).show(getString(R.string.toast_connect_not_yet));
				} else {
					startActivity(new Intent(appContext2, DeviceActivity.class));
				}
				break;
			case R.id.bt_serial :
				// In mode 14 the link to the marker that failed to register is dropped, so that it
				// advertises again, and the search restarts. Otherwise the saved marker is
				// forgotten first, so any marker can be found.
				if(mode == 14) {
					disconnectBle();
					setMode(21);
				} else {
					settings.setMacAddress("");
					settings.savePreferences(getApplicationContext());

					deviceAddress = "";

					setMode(21);
				}
				break;
			case R.id.iv_logo :
				// 개발모드 진입 테스트
				if (BaseApplication.buildType != 0) {
					// Taps are counted only in non-zero build types. Hints show from the fifth
					// tap, and the tap after the count passes 10 turns testMode on.
					if(testMode) {
						ToastHelper.getInstance(MainActivity.this).show("test mode started");
					} else {
						if(logoTapCount > 10) {
							if(!testMode) {
								testMode = true;
								ToastHelper.getInstance(MainActivity.this).show("test mode start!");
							}
						} else {
							if(logoTapCount>3) {
								// The countdown is 10 - logoTapCount before increment. At count 4
								// it shows 6.
								ToastHelper.getInstance(MainActivity.this).show("test mode change " + (10 - logoTapCount));
							}
							logoTapCount++;
						}
					}
				}

				break;
			case R.id.iv_voice :
				// When TTS is unavailable, the TTS settings screen is opened, with the general
				// settings screen as fallback. Otherwise the settings dialog opens if one is not
				// already showing.
				if (!ttsReady) {
					try {
						Intent intent = new Intent();
						intent.setAction("com.android.settings.TTS_SETTINGS");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Intent intent = new Intent("android.settings.SETTINGS");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} else if (!SettingsDialog.isActive()) {
					new SettingsDialog(this).show();
				}
				break;
			case R.id.iv_gps :
				// Only with GPS on: in test mode it opens the map screen. With a weak signal it
				// opens location settings with request code 101.
				if (LocationUtils.isGpsEnabled(this)) {
					if(testMode) {
						startActivity(new Intent(appContext2, WebMapActivity.class));
					} else if(gpsWeak) {
						Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						gpsOptionsIntent.addCategory(Intent.CATEGORY_DEFAULT);
						startActivityForResult(gpsOptionsIntent, 101);
					}
				}
				break;
			case R.id.iv_bluetooth :
				ensureBluetoothEnabled();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String readTutorial = "";

		if(prefs != null) {
			// The tutorial is shown until preference "ReadTuto" holds "Y". Until then the services
			// are bound from tutorial page 1, not here.
			readTutorial = prefs.getString("ReadTuto", "").trim();
		}

		// TriggerService is started on every resume. A failure is only printed.
		Intent intent = new Intent(this, TriggerService.class);
		try {
			this.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!"Y".equalsIgnoreCase(readTutorial)) {
			tutorialShown = true;
			initTutorialViews();
			showTutorialPage(tutorialPage);
		} else {
			startServices();
		}
	}

	@Override
	public void onBackPressed() {
		// While the tutorial shows, back steps one page back. From page 0 it stops the logger and
		// leaves. Outside it, back must be pressed twice within 3 s.
		if(tutorialShown) {
			if(tutorialPage == 0) {
				tutorialShown = false;
				// Message 6 goes to the service before it is stopped and the app marked inactive.
				sendMessageToService(6, null);
				stopVcLogger();
				BaseApplication.setActive(false);

				super.onBackPressed();
			} else if(tutorialPage == 1) {
				showTutorialPage(0);
			} else if(tutorialPage == 2) {
				showTutorialPage(1);
			}
		} else {

			if (this.exitPending) {
				sendMessageToService(6, null);
				stopVcLogger();
				BaseApplication.setActive(false);

				super.onBackPressed();
			} else {
				this.exitPending = true;
				ToastHelper.getInstance(this).show(R.string.exit_press_back_twice_message);
				new Handler().postDelayed(new ResetFlagRunnable(this), 3000L);

			}
		}
	}

	/*
	 * *************************************************************************
	 * ****************************** get state ********************************
	 * *************************************************************************
	 */

	public byte[] getLastCommandBytes() {
		return lastCommandBytes;
	}

	public SwingEvent getLastEvent() {
		return lastEvent;
	}

	public byte[] getLastSensorBytes() {
		return lastSensorBytes;
	}

	public int getBattery() {
		return mBattery;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}


	public int getConnectionState() {
		return connectionState;
	}

	public void startServices() {
		// vcLoggerBound keeps this from binding twice between onStop calls. Scanning starts here
		// only in the search modes and when Bluetooth is usable.
		if (!vcLoggerBound) {
			vcLoggerBound = true;
			bindVcLogger();
			if (ensureBluetoothEnabled() && (mode == 21 || mode == 22 || mode == 23 || mode == 24 || mode == 25)) {
				setScanning(true);
			}
			updateUI();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		// Scanning stops and the logger unbinds when the screen is hidden. Clearing vcLoggerBound
		// lets the next onResume bind again.
		setScanning(false);

		unbindVcLogger();
		vcLoggerBound = false;

		super.onStop();
	}

	private void registerSerialNumber(String serialNumber) {
		// A new Volley queue is made on each call. The request posts the device uuid, the marker
		// address as serial number and the push key.
		com.android.volley.RequestQueue reqQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

		Map params = new HashMap();
		params.put("uuid", AppUtils.getDeviceUuid(this));
		params.put("serialNumber", serialNumber);
		params.put("pushKey", AppUtils.getRegistrationId(this));

		H5Request reqJsonObj = new H5Request(appContext2, H5Request.API_BASE_URL + "addSerialNumber.do", params,
				new H5ResponseListener(this));
		reqQueue.add(reqJsonObj);
	}


	private void initTts() {
		Log.w("nRFUART", "initTTS() bVoiceInit:" + ttsReady);
		// ttsReady is cleared before the new engine exists, so nothing speaks until onInit reports
		// success.
		ttsReady = false;
		tts = new TextToSpeech(getApplication(), this);
	}

	private void initVoice(){
		Log.w("nRFUART", "initVoice() bVoiceInit:" + ttsReady);

		// The locale comes from the lang_code resource: "zh" picks China, "ko" Korea, anything
		// else English.
		Locale loc = Locale.ENGLISH;

		String lang = getString(R.string.lang_code);
		if ("zh".equalsIgnoreCase(lang)) {
			loc = Locale.CHINA;
		} else if ("ko".equalsIgnoreCase(lang)) {
			loc = Locale.KOREA;
		}
		// loc 로케일 설정
		int ret = tts.setLanguage(loc);
		Log.w("nRFUART", "initVoice() setLanguage:" + ret + ", locale:" + loc);
		// Missing or unsupported language data disables speech the same way a failed init does.
		if ((ret == TextToSpeech.LANG_MISSING_DATA) || (ret == TextToSpeech.LANG_NOT_SUPPORTED)) {
			ToastHelper.getInstance(this).show(R.string.toast_tts_disable);
			ttsReady = false;
			tts = null;
		} else {
			tts.setPitch(1.0F);
			tts.setSpeechRate(1.0F);
		}
	}

	/**
	 * Sends the current distance (or carry distance) to the marker and speaks it.
	 */
	final void updateBleInfo() {
		MarkerSettings settings = MarkerSettings.getInstance();
		int courseCode = settings.getGreenSide();
		int calcUnit = settings.getDistanceUnit();
		int pinPosition = settings.getPinPosition();
		int clipOff = settings.getConnectionMode();

		int testType = settings.getTestMode();

		Logger.logDebug("setBleInfo() testMode:" + testType);

		// Hole, distance and club name come from VCLoggerService when it runs. Without it the
		// distance is 0 and the hole 0.
		int hole = 0;
		VCLoggerService srv = VCLoggerService.getInstance();
		String clubName;
		Location loc;
		int distance;

		if (srv != null) {
			distance = srv.chooseDistance(courseCode, pinPosition, calcUnit);
			hole = srv.getHlnum();
			int par = srv.getHlpar();
			loc = srv.getCurrentLocation();
			clubName = NumberNames.getInstance().getName(par);
			holeLocated = srv.isTeeMode();
			gameEnded = srv.isGreenMode();
		} else {
			clubName = "";
			distance = 0;
			loc = null;
		}

		// Test type 1 uses hole 1 and fixed distances: 110 in carry mode, 125 otherwise, converted
		// to yards unless the unit is 1.
		if (testType == 1) {
			hole = 1;
			if (carryMode == 1) {
				distance = calcUnit == 1 ? 110 : (int) DistanceUnits.toYards(110.0);
			} else {
				distance = calcUnit == 1 ? 125 : (int) DistanceUnits.toYards(125.0);
			}
		} else if (testType == 2) {
			hole = 1;
			distance = -1;
			if (carryMode == 1) {
				carryMode = 0;
				distance = -1;
			}
		} else if (hole > 0) {
			if (gameEnded) {
				distance = -1;
				carryMode = 0;
			}
			if (carryMode == 1) {
				if (startLocation == null) {
					distance = 0;
				} else {
					distance = HoleInfo.measureDistance(loc, startLocation, calcUnit);
				}
			}
		}

		// Carry packets are always followed by a carry speech attempt. Distance packets are spoken
		// only for non-negative values, so -1 (game end or test type 2) stays silent.
		if (carryMode == 1) {
			sendBleCarry(distance, calcUnit, clipOff);
			distanceSent = false;

			speakCarry(distance, calcUnit);
		} else {
			sendBleDistance(courseCode, hole, distance, pinPosition, 0, calcUnit, clipOff, 0);
			if (distance >= 0) {
				if (sendVoiceInfoPending) {
					speakHole(hole, clubName);
					sendVoiceInfoPending = false;
				} else {
					distanceSent = false;
					speakDistance(distance, calcUnit);
				}
			}
		}
	}

	void storeConnection(long startTime, long endTime) {
		// Logging is skipped when buildType is 0. Rows go to one file per day under
		// smartgolf/connection on external storage.
		if(BaseApplication.buildType != 0 ) {
			String fileDir = Environment.getExternalStorageDirectory() + "/smartgolf/connection/";

			String name = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
			String fileName = name + ".txt";

			File file = FileUtils.createFileIn(FileUtils.ensureDirectory(fileDir), fileDir + fileName);
			MarkerSettings markerSettings = MarkerSettings.getInstance();
			// One CSV row: row number, session start, duration in seconds with one decimal,
			// battery, volt, connect time, receive time, seconds to last speech, connection mode,
			// timeout, app version, device and system info, MAC, memo and write time.
			String blob = connectionCount++ + ","
					+ DateFormat.format("yyyy-MM-dd HH:mm:ss", startTime).toString() + ","
					+ String.format("%.1f", (float) ((endTime - startTime) / 1000.0)) + ","
					+ mBattery + ","
					+ mBatteryVolt + "," + mBleConnectTime + ","
					+ mDeviceReceiveTime + ","
					+ (lastSpeakTime > 0L ? String.format("%.1f", (float) ((lastSpeakTime - startTime) / 1000.0)) : "0") + ","
					+ markerSettings.getConnectionMode() + "," + connectTimeout + ","
					+ DisplayUtil.getAppVersionName(getBaseContext()) + ","
					+ DisplayUtil.getDeviceInfo() + "," + DisplayUtil.getSystemInfo() + ","
					+ markerSettings.getMacAddress() + "," + markerSettings.getMemo() + ","
					+ DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString() + "\n";
			Log.w("nRFUART", "storeConnection() " + blob);
			FileUtils.writeBytesAsync(file, blob.getBytes());
		}
	}

	private static IntentFilter bluetoothIntentFilter(){
		final IntentFilter filter = new IntentFilter();

		// Bluetooth state actions sent under this app's service package, received by
		// bluetoothReceiver.
		filter.addAction("com.weldano.smartgolf.service.ACTION_BLUETOOTH_ON");
		filter.addAction("com.weldano.smartgolf.service.ACTION_BLUETOOTH_OFF");
		filter.addAction("com.weldano.smartgolf.service.ACTION_BLUETOOTH_TURNING_ON");
		filter.addAction("com.weldano.smartgolf.service.ACTION_BLUETOOTH_TURNING_OFF");

		return filter;
	}

	private static IntentFilter uartIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		// UART service actions (connect, disconnect, service discovery, data, unsupported device,
		// send, descriptor write), delivered through LocalBroadcastManager.
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_SEND");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_WRITE_DESCRIPTOR");
		return intentFilter;
	}


	private void bindServices() {
		// The UART broadcasts are local, so the receiver is registered with LocalBroadcastManager
		// and not the system.
		bindService(new Intent(this, UartService.class), uartConnection, BIND_AUTO_CREATE);

		LocalBroadcastManager.getInstance(this).registerReceiver(uartReceiver, uartIntentFilter());
	}

	/*
	 * *************************************************************************
	 * ************************ event/state handling *****************************
	 * *************************************************************************
	 */

	private void speakDistance(int distance, int unit) {
		Logger.logInfo("setTTSDistance() " + distance);
		// Speech needs TTS ready, speaking cleared, link state 2, an engine that is idle, and a
		// voice mode other than 1.
		if (!ttsReady) return;
		if (speaking) return;
		if (connectionState != 2) return;
		if (tts == null) return;
		if (tts.isSpeaking()) return;

		MarkerSettings settings = MarkerSettings.getInstance();
		int testType = settings.getTestMode();

		if (settings.getVoiceMode() == 1) return;

		String distUnit = "";
		if (unit == 1) {
			distUnit = getResources().getString(R.string.unit_meter);
		} else if (unit == 2) {
			distUnit = getResources().getString(R.string.unit_yard);
		}

		String text = "";
		// Test type 1 always speaks the distance. Test type 2 and game end stay silent. Otherwise
		// the distance is spoken once the tee is found, and a searching message before that.
		if(testType == 1) {
			text = String.format(getResources().getString(R.string.voice_distance), formatDistanceWord(distance), distUnit);
		} else if(testType == 2){
			text = "";
		} else if (gameEnded) {
			text = "";
		} else {
			if (holeLocated) {
				text = String.format(getResources().getString(R.string.voice_distance), formatDistanceWord(distance), distUnit);
			} else {
				text = getResources().getString(R.string.voice_searching);
			}
		}

		if ((text != null) && (text.length() > 0)) {
			// QUEUE_FLUSH drops any queued speech, and speaking is set so nothing more is said
			// until the packet count clears it.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			speaking = true;
			// lastSpeakTime feeds the time-to-last-speech column of storeConnection.
			lastSpeakTime = System.currentTimeMillis();
			Logger.logInfo("setTTSDistance() text:" + text);
		}
	}

	private void speakHole(int hole, String clubName) {
		Logger.logInfo("setTTSHole() " + hole + ", "+ clubName);
		if (!ttsReady) return;
		if (speaking) return;
		if (connectionState != 2) return;
		if (tts == null) return;
		if (tts.isSpeaking()) return;
		if (MarkerSettings.getInstance().getVoiceMode() == 1) return;

		// The hole number is spoken as plain digits, and clubName is the name NumberNames gives
		// for the par.
		String holeWord = "" + hole;
		String text = String.format(getResources().getString(R.string.voice_holeinfo),
				holeWord, clubName);

		if ((text != null) && (text.length() > 0)) {
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			speaking = true;
			lastSpeakTime = System.currentTimeMillis();
			Logger.logInfo("setTTSHole() text:" + text);
		}
	}

	private void speakCarry(int distance, int unit) {
		Logger.logInfo("setTTSCarry() " + distance);
		if (!ttsReady) return;
		if (speaking) return;
		if (connectionState != 2) return;
		if (tts == null) return;
		if (tts.isSpeaking()) return;
		if (MarkerSettings.getInstance().getVoiceMode() == 1) return;

		String distUnit = "";
		if (unit == 1) {
			distUnit = getResources().getString(R.string.unit_meter);
		} else if (unit == 2) {
			distUnit = getResources().getString(R.string.unit_yard);
		}

		// Unlike the distance path there is no test-type or game-end branch, so any carry distance
		// is spoken.
		String text = String.format(getResources().getString(R.string.voice_carry), formatDistanceWord(distance), distUnit);

		if ((text != null) && (text.length() > 0)) {
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			speaking = true;
			lastSpeakTime = System.currentTimeMillis();
		}
		Logger.logInfo("setTTSInfo() text:" + text);
	}

	/**
	 * Korean TTS reads 110-119 as spelled-out numerals.
	 */
	private String formatDistanceWord(int distance) {
		// Only for lang_code "ko" and distances 110 to 119 is a fixed word used. Every other case
		// speaks the digits.
		String lang = getString(R.string.lang_code);
		String word = "" + distance;
		if ("ko".equalsIgnoreCase(lang)) {
			switch (distance) {
				case 110:
					word = "\ubc31\uc2ed";
					break;
				case 111:
					word = "\ubc31\uc2ed\uc77c";
					break;
				case 112:
					word = "\ubc31\uc2ed\uc774";
					break;
				case 113:
					word = "\ubc31\uc2ed\uc0bc";
					break;
				case 114:
					word = "\ubc31\uc2ed\uc0ac";
					break;
				case 115:
					word = "\ubc31\uc2ed\uc624";
					break;
				case 116:
					word = "\ubc31\uc2ed\uc721";
					break;
				case 117:
					word = "\ubc31\uc2ed\uce60";
					break;
				case 118:
					word = "\ubc31\uc2ed\ud314";
					break;
				case 119:
					word = "\ubc31\uc2ed\uad6c";
					break;
				default:
					break;
			}
		}
		return word;
	}

	/**
	 * Maps the marker battery voltage to a percentage, rounded to steps of 5.
	 */
	private int voltToPercent(float volt) {
		// Piecewise linear over voltage bands, each band adding its offset from the band floor,
		// then snapped to a multiple of 5. Voltage at 1.98 V or below gives 0.
		int batteryScale = 100;
		int percent = 5;

		if (volt > 2.99) {
			// Above 2.99 V is 100. Above 2.88 V is 99, which the rounding below turns into 100.
			percent = 100;
		}
		else if (volt > 2.88) {
			percent = 99;
		}
		else if (volt > 2.84) {
			percent = 95 + (int)Math.round((volt - 2.84) * batteryScale);
		}
		else if (volt > 2.80) {
			percent = 90 + (int)Math.round((volt - 2.80) * batteryScale);
		}
		else if (volt > 2.75) {
			percent = 80 + (int)Math.round((volt - 2.75) * batteryScale * 2);
		}
		else if (volt > 2.73) {
			percent = 70 + (int)Math.round((volt - 2.73) * batteryScale * 5);
		}
		else if (volt > 2.71) {
			percent = 60 + (int)Math.round((volt - 2.71) * batteryScale * 5);
		}
		else if (volt > 2.61) {
			percent = 50 + (int)Math.round((volt - 2.61) * batteryScale);
		}
		else if (volt > 2.50) {
			percent = 40 + (int)Math.round((volt - 2.50) * batteryScale);
		}
		else if (volt > 2.40) {
			// Example: 2.45 V falls here, 30 + round(0.05 * 100) = 35. (35 + 2.5) / 5 = 7.5,
			// truncated to 7, giving 35.
			percent = 30 + (int)Math.round((volt - 2.40) * batteryScale);
		}
		else if (volt > 2.20) {
			percent = 20 + (int)Math.round((volt - 2.20) * batteryScale * 0.5);
		}
		else if (volt > 2.10) {
			percent = 10 + (int)Math.round((volt - 2.10) * batteryScale);
		}
		else if (volt > 2.00) {
			percent = 5 + (int)Math.round((volt - 2.00) * batteryScale);
		}
		else if (volt > 1.99) {
			percent = 1 + (int)Math.round((volt - 1.99) * batteryScale * 4);
		}
		else if (volt > 1.98) {
			percent = 1;
		}
		else {
			percent = 0;
		}

		// Adds 2.5, divides by 5 and truncates, so the value rounds to the nearest multiple of 5.
		// 97 gives 95 and 98 gives 100.
		return (int) ((percent + 2.5f) / 5) * 5;
	}

	private void updateBattery(int battery, float volt) {
		// Icon thresholds: 0 or less is empty, up to 20, 40, 60 and 80 take those icons, and
		// anything above 80 keeps the full icon.
		int batteryRes = R.drawable.battery_100;

		String percentText = "" + battery;
		if (battery <= 0) {
			batteryRes = R.drawable.battery_00;
		} else if (battery <= 20) {
			batteryRes = R.drawable.battery_20;
		} else if (battery <= 40) {
			batteryRes = R.drawable.battery_40;
		} else if (battery <= 60) {
			batteryRes = R.drawable.battery_60;
		} else if (battery <= 80) {
			batteryRes = R.drawable.battery_80;
		}

		if (batteryIconView != null) {
			batteryIconView.setBackgroundResource(batteryRes);
		}

		if (batteryView != null) {
			batteryView.setText(percentText);
		}

		// The raw voltage with three decimals is shown only in test mode. Otherwise the view is
		// hidden and cleared.
		if (testMode) {
			String voltText = String.format("%.3f", volt);
			if (voltView != null) {
				voltView.setVisibility(View.VISIBLE);
				voltView.setText(voltText);
			}
		} else {
			if (voltView != null) {
				voltView.setVisibility(View.GONE);
				voltView.setText("");
			}
		}
	}

	/**
	 * 현재 모드에 따른 UI를 업데이트한다.
	 */
	public void updateUI() {
		MarkerSettings configuration = MarkerSettings.getInstance();

		// Voice mode 2 shows the animated disabled icon until TTS is ready, then the on icon. Mode
		// 1 shows the off icon. Other modes leave the icon unchanged.
		int voiceMode = configuration.getVoiceMode();

		if(voiceMode == 2){
			if( !ttsReady) {
				// Backgrounds are replaced only when the cached resource id changes. updateUI
				// runs for every command and sensor packet, and setting an animated drawable again
				// would restart it.
				if(voiceIconRes != R.drawable.ani_voice_disable) {
					voiceIconRes = R.drawable.ani_voice_disable;
					voiceIcon.setBackgroundResource(R.drawable.ani_voice_disable);

					try{
						AnimationDrawable frameAnimation = (AnimationDrawable) voiceIcon.getBackground();
						frameAnimation.start();
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			} else {
				if(voiceIconRes != R.drawable.voice_on) {
					voiceIconRes = R.drawable.voice_on;
					voiceIcon.setBackgroundResource(R.drawable.voice_on);
				}
			}
		} else if (voiceMode == 1){
			if(voiceIconRes != R.drawable.voice_off) {
				voiceIconRes = R.drawable.voice_off;
				voiceIcon.setBackgroundResource(R.drawable.voice_off);
			}
		}

		VCLoggerService vcLoggerService = VCLoggerService.getInstance();

		// GPS off shows the off icon. GPS on shows a weak or normal icon depending on gpsWeak,
		// which checkGps sets.
		if(LocationUtils.isGpsEnabled(this)){
			if(gpsWeak) {
				if (gpsIconRes != R.drawable.ani_gps_weak) {
					gpsIconRes = R.drawable.ani_gps_weak;
					gpsIcon.setBackgroundResource(R.drawable.ani_gps_weak);
					try {
						AnimationDrawable frameAnimation = (AnimationDrawable) gpsIcon.getBackground();
						frameAnimation.start();
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			} else {
				if (gpsIconRes != R.drawable.gps_on) {
					gpsIconRes = R.drawable.gps_on;
					gpsIcon.setBackgroundResource(R.drawable.gps_on);
				}
			}

			if(!testMode || vcLoggerService == null) {
				gpsText.setText("");
			}
		} else {
			if (gpsIconRes != R.drawable.gps_off) {
				gpsIconRes = R.drawable.gps_off;
				gpsIcon.setBackgroundResource(R.drawable.gps_off);
				gpsText.setText("off");
			}
		}

		// The Bluetooth icon is on only in link state 2. In any other state it shows off when the
		// adapter is disabled, or the connecting animation.
		if(connectionState != 2) {
			if( !bluetoothAdapter.isEnabled()) {
				if (bluetoothIconRes != R.drawable.bluetooth_off) {
					bluetoothIconRes = R.drawable.bluetooth_off;
					bluetoothIcon.setBackgroundResource(R.drawable.bluetooth_off);
					bluetoothText.setText("off");
				}
			} else {
				if (bluetoothIconRes != R.drawable.ani_bluetooth_connecting) {
					bluetoothIconRes = R.drawable.ani_bluetooth_connecting;
					bluetoothIcon.setBackgroundResource(R.drawable.ani_bluetooth_connecting);
					bluetoothText.setText("");

					try{
						AnimationDrawable frameAnimation = (AnimationDrawable) bluetoothIcon.getBackground();
						frameAnimation.start();
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			}
		} else {
			if (bluetoothIconRes != R.drawable.bluetooth_on) {
				bluetoothIconRes = R.drawable.bluetooth_on;
				bluetoothIcon.setBackgroundResource(R.drawable.bluetooth_on);
				bluetoothText.setText("on");
			}
		}

		if (!batteryLowWarned) {
			if ((this.mBattery > 0) && (this.mBattery < 15)) {
				ToastHelper.getInstance(getApplicationContext()).show(R.string.info_battery_low);
				batteryLowWarned = true;
			}
		}

		// callbackView is hidden outside test mode. Nothing here makes it visible again.
		if (!testMode) {
			callbackView.setVisibility(View.GONE);
		}

		headerLayout.setVisibility(View.VISIBLE);
		optionHeaderLayout.setVisibility(View.GONE);

		// Each mode shows the connect layout with its own status text and animation. Mode 41 alone
		// shows the course layout and refreshes it. Modes without a case leave the layouts as they
		// were.
		switch (this.mode) {
			case 14:
				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}
				if(this.lineTextView != null) {
					lineTextView.setText(Html
							.fromHtml(getResources().getString(R.string.state_regist_fail)));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}
				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}
				if(this.serialButton != null){
					serialButton.setVisibility(View.VISIBLE);
					serialButton.setText(R.string.btn_research);
				}
				break;
			case 21:
				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_searching)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_dot01);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					// The animation starts from a posted task so that it runs after the new
					// background is attached.
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}
				if(this.serialButton != null){
					// The marker-change button shows only when an address is remembered, since it
					// exists to forget that address.
					if(deviceAddress != null && deviceAddress.length() > 0) {
						serialButton.setVisibility(View.VISIBLE);
						serialButton.setText(R.string.btn_marker_change);
					} else {
						serialButton.setVisibility(View.GONE);
					}
				}
				break;
			case 22:
				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_search_fail)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_dot01);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					if(deviceAddress != null && deviceAddress.length() > 0) {
						serialButton.setVisibility(View.VISIBLE);
						serialButton.setText(R.string.btn_marker_change);
					} else {
						serialButton.setVisibility(View.GONE);
					}
				}
				break;
			case 24:

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_search_multi)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_dot01);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					if(deviceAddress != null && deviceAddress.length() > 0) {
						serialButton.setVisibility(View.VISIBLE);
						serialButton.setText(R.string.btn_marker_change);
					} else {
						serialButton.setVisibility(View.GONE);
					}
				}
				break;
			case 25:

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_search_different)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_dot01);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					if(deviceAddress != null && deviceAddress.length() > 0) {
						serialButton.setVisibility(View.VISIBLE);
						serialButton.setText(R.string.btn_marker_change);
					} else {
						serialButton.setVisibility(View.GONE);
					}
				}

				break;
			case 26:

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_search_ok)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_connected);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					serialButton.setVisibility(View.GONE);
					serialButton.setText(R.string.btn_marker_change);
				}

				break;
			// Mode 27 changes only the status text and keeps the layouts of the previous mode,
			// normally 26.
			case 27:

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_connecting)));
				}

				break;

			case 31:

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_download)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_devicedown);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					serialButton.setVisibility(View.GONE);
				}

				break;
			case 41:
				headerLayout.setVisibility(View.GONE);
				optionHeaderLayout.setVisibility(View.VISIBLE);

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.VISIBLE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.GONE);
				}

				updateCourse();

				break;
			case 51:

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_searching)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_dot01);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					serialButton.setVisibility(View.GONE);
				}

				break;
			case 56:

				if(this.courseLayout != null){
					courseLayout.setVisibility(View.GONE);
				}
				if(this.connectLayout != null){
					connectLayout.setVisibility(View.VISIBLE);
				}

				if(this.lineTextView != null) {
					lineTextView.setText(Html.fromHtml(getResources().getString(R.string.state_search_ok)));
				}

				if(this.animationIcon != null) {
					animationIcon.setBackgroundResource(R.drawable.ani_device_connected);
					animation = (AnimationDrawable) animationIcon.getBackground();
					animationIcon.setVisibility(View.VISIBLE);
					animationIcon.post(new StartAnimationTask(this));
				}
				if(this.lineTextLayout != null){
					lineTextLayout.setVisibility(View.VISIBLE);
				}

				if(this.deviceSerialLayout != null){
					deviceSerialLayout.setVisibility(View.GONE);
				}

				if(this.serialButton != null){
					serialButton.setVisibility(View.GONE);
					serialButton.setText(R.string.btn_marker_change);
				}

				break;
		}

		// The checks run on every redraw. Each returns early while a popup is open or GPS,
		// Bluetooth or network are fine.
		this.checkGps();

		ensureBluetoothEnabled();

		if (this.dialog == null) {
			this.checkNetwork();
		}
	}

	private boolean checkNetwork() {
		boolean result = true;

		// After one successful check the network is not tested again in this activity. A failed
		// check shows the popup, and the next redraw with no popup tries again.
		if (!this.networkChecked) {
			boolean networkEnable = DisplayUtil.isNetworkAvailable(this);
			if (!networkEnable) {
				if ((this.dialog != null) || (isFinishing())) {
					return result;
				}

				this.dialog = new MessageDialog(this, R.string.popup_network_not_availble_title,
						R.string.popup_network_not_availble_msg, R.string.btn_confirm, new CloseDialogClickListener(this));
				this.dialog.show();

				result = false;
			} else {
				this.networkChecked = true;
			}
		}

		return result;
	}

	final boolean checkGps() {
		int testType = 0;
		MarkerSettings configuration;
		boolean ret;

		// Returns false only when GPS is off and a new popup was just shown. Every other path
		// returns true.
		if (!LocationUtils.isGpsEnabled(this)) {
			if (this.dialog != null) {
				ret = true;
			} else if (isFinishing()) {
				ret = true;
			} else {
				this.dialog = new MessageDialog(this, R.string.popup_gps_title, R.string.popup_gps_msg,
						R.string.btn_confirm, new GpsDialogClickListener(this));
				this.dialog.setTag("GPS");
				this.dialog.show();
				ret = false;
			}
		} else if (this.dialog != null) {
			// An open GPS popup is closed once a fix has been noted within the last 60 s. Other
			// popups are left alone.
			if (((System.currentTimeMillis() - gpsSignalTime) <= 60000L) && ("GPS".equalsIgnoreCase(this.dialog.getTag()))) {
				this.dialog.dismiss();
				this.dialog = null;
			}
			ret = true;
		} else {
			configuration = MarkerSettings.getInstance();
			if (configuration != null) {
				testType = configuration.getTestMode();
			}

			if (testType == 1) {
				ret = true;
			} else if (testType == 2) {
				ret = true;
			} else if ((this.gpsSignalTime != 0L) && ((System.currentTimeMillis() - this.gpsSignalTime) > 60000L)) {
				if (this.gpsCheckPending) {
					this.gpsWeak = true;
					ret = true;
				} else if (isFinishing()) {
					ret = true;
				} else {
					this.gpsWeak = true;
					this.dialog = new MessageDialog(this, R.string.popup_gps_signal_check_title,
							R.string.popup_gps_signal_check_msg, R.string.btn_confirm, new GpsDialogClickListener(this));
					this.dialog.setTag("GPS");
					this.dialog.show();

					ret = true;
				}
			} else {
				ret = true;
			}
		}

		return ret;
	}

	private void updateCourse() {
		Logger.logInfo("updateCourse()");

		String msgText = getString(R.string.info_club_searching);

		String hole = "-";
		String par = "-";

		int courseCode = settings.getGreenSide();
		int distUnit = settings.getDistanceUnit();
		int testType = settings.getTestMode();
		int pinPosition = settings.getPinPosition();
		String unitText = settings.getDistanceUnitName();
		char unitSign = settings.getDistanceUnitSymbol();
		String fwVersion = settings.getMemo();

		String defaultLang = getString(R.string.vc_lang_code);

		int batteryValue = mBattery;
		float batteryVoltage = mBatteryVolt;

		VCLoggerService vcLoggerService = VCLoggerService.getInstance();

		int parNumber;
		Location loc;
		int holeNumber;
		int hcpNumber;
		int distanceValue;
		String clubStr;
		String courseStr;

		if (vcLoggerService != null) {
			clubStr = vcLoggerService.getClubName(defaultLang);
			courseStr = vcLoggerService.getSname(defaultLang);
			holeNumber = vcLoggerService.getHlnum();
			parNumber = vcLoggerService.getHlpar();
			hcpNumber = vcLoggerService.getHlidx();
			distanceValue = vcLoggerService.chooseDistance(courseCode, pinPosition, distUnit);
			loc = vcLoggerService.getCurrentLocation();
			holeLocated = vcLoggerService.isTeeMode();
			gameEnded = vcLoggerService.isGreenMode();
		} else {
			courseStr = "-";
			parNumber = 0;
			loc = null;
			clubStr = "-";
			holeNumber = 0;
			hcpNumber = 0;
			distanceValue = 0;
		}

		String hcp;
		String distance;
		String directDistance;

		// Test type 1 shows fixed sample data with distances 125 and 120, in yards unless the unit
		// is 1. Test type 2 shows the game-end text with no distance.
		if (testType == 1) { // 테스트 게임
			clubStr = "SKY72";
			courseStr = "Classic";
			int testDistance = distUnit == 1 ? 125 : (int) DistanceUnits.toYards(125.0);
			int testDirectDistance = distUnit == 1 ? 120 : (int) DistanceUnits.toYards(120.0);
			hole = "1";
			par = "4";
			hcp = "2";

			msgText = String.format(getString(R.string.info_holeinfo), "1", "4");
			distance = "" + testDistance;
			directDistance = "" + testDirectDistance;

			clubNameView.setVisibility(View.VISIBLE);
			courseNameView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
		}
		else if (testType == 2) { // 테스트 게임 종료
			clubStr = "SKY72";
			courseStr = "Classic";
			hole = "1";
			par = "4";
			hcp = "2";

			msgText = getString(R.string.info_game_end);
			distance = "";
			directDistance = "";

			clubNameView.setVisibility(View.VISIBLE);
			courseNameView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
		}
		else if ((clubStr != null && clubStr.length() > 0) || holeNumber > 0 || distanceValue > 0) {

			if (clubStr == null || clubStr.length() == 0) {
				clubStr = "-";
			}
			if (courseStr == null || courseStr.length() == 0) {
				courseStr = "-";
			}

			if (holeNumber > 0) {
				if (holeNumber > 0) {
					hole = Integer.toString(holeNumber);
				} else {
					hole = "-";
				}
				if (parNumber > 0) {
					par = Integer.toString(parNumber);
				} else {
					par = "-";
				}
				if (hcpNumber > 0) {
					hcp = Integer.toString(hcpNumber);
				} else {
					hcp = "-";
				}

				// Game end clears the distances. A found tee or any known location shows the
				// distance with the hole and par. Without a location both distances read 0.
				if (this.gameEnded) {
					msgText = getString(R.string.info_game_end);
					distance = "";
					directDistance = "";
				} else if (holeLocated) {
					msgText = String.format(getString(R.string.info_holeinfo), hole, par);
					distance = "" + distanceValue;
					directDistance = "" + distanceValue;
				} else if (loc != null) {
					distance = "" + distanceValue;
					directDistance = "" + distanceValue;
					msgText = String.format(getString(R.string.info_holeinfo), hole, par);
				} else {
					distance = "0";
					directDistance = "0";
				}
			} else {
				msgText = getString(R.string.info_hole_searching);
				distance = "0";
				hcp = "-";
				directDistance = "0";
			}

			clubNameView.setVisibility(View.VISIBLE);
			courseNameView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
		} else {
			clubNameView.setVisibility(View.GONE);
			courseNameView.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);

			distance = "0";
			hcp = "-";
			directDistance = "0";
			clubStr = "-";
			courseStr = "-";
		}

		Logger.logInfo("updateCourse() distance:" + distance);

		if (clubNameView != null) {
			clubNameView.setText(clubStr);
		}
		if (courseNameView != null) {
			courseNameView.setText(courseStr);
		}
		if (messageView != null) {
			messageView.setText(msgText);
		}
		if (holeView != null) {
			holeView.setText(hole + "H");
		}
		if (parView != null) {
			parView.setText(par);
		}
		if (hcpView != null) {
			hcpView.setText(hcp);
		}
		if (distanceView != null) {
			distanceView.setText(distance);
		}
		if (distanceUnitView != null) {
			distanceUnitView.setText(unitText);
		}
		if (directDistanceView != null) {
			directDistanceView.setText(directDistance);
		}
		if (directDistanceUnitView != null) {
			directDistanceUnitView.setText("" + unitSign);
		}

		// A new battery percentage is only taken over after it stayed the same for 5 seconds
		int percent = voltToPercent(batteryVoltage);
		// A voltage-derived percentage is used only while the clip is on and the value is 1 to
		// 100. Example: mBattery 90 and a reading of 85 sets the candidate; 85 replaces 90 once it
		// has held for 5 s.
		if (percent > 0 && percent <= 100 && clipOn) {
			if (percent != this.mBattery) {
				if (mBatteryCandidate == 0) {
					mBatteryCandidate = percent;
					mBatteryCandidateTime = System.currentTimeMillis();
				} else if (mBatteryCandidate != percent) {
					mBatteryCandidate = percent;
					mBatteryCandidateTime = System.currentTimeMillis();
				}

				if ((System.currentTimeMillis() - mBatteryCandidateTime) >= 5000L) {
					mBattery = percent;
				}

			} else {
				// A reading equal to the current value restarts the timer, so a later change must
				// again hold for 5 s.
				mBatteryCandidateTime = System.currentTimeMillis();
			}
		}

		updateBattery(mBattery, batteryVoltage);

		// firmware version check
		if(this.connectionState == 2 && !this.firmwareChecked && this.dialog == null) {
			// The version is checked once per activity, after the link reaches state 2 and no
			// popup is open. firmwareChecked is set before comparing, so a failed parse is not
			// retried.
			this.firmwareChecked = true;

			if (isNewerFirmware(fwVersion)) {
				String message = String.format(getString(R.string.popup_firmware_msg), fwVersion, BaseApplication.octonaryText);
				if (!isFinishing()) {
					this.dialog = new MessageDialog(this, getString(R.string.popup_firmware_title), message,
							getString(R.string.btn_cancel), new FirmwareUpdateClickListener(this),
							getString(R.string.btn_confirm), new FirmwareCheckClickListener(this));
					this.dialog.setTag("FIRMWARE");
					this.dialog.show();
				}
			}
		}
	}

	private boolean isNewerFirmware(String firmwareVersion) {
		boolean result = false;

		// An empty version returns false. A parse or compare exception also returns false, so no
		// update is offered.
		if ((firmwareVersion == null) || (firmwareVersion.length() == 0)) {
			return result;
		}
		try {
			Logger.logInfo("isNewFirmware() localVersion:" + firmwareVersion + ", lastVersion:" + BaseApplication.octonaryText);

			AppVersion localVersion = new AppVersion(firmwareVersion);
			AppVersion lastVersion = new AppVersion(BaseApplication.octonaryText);
			if (localVersion != null) {
				// A negative compare means the marker's version is older than the one in
				// BaseApplication.octonaryText, so an update is offered.
				int compare = localVersion.compareTo(lastVersion);
				if (compare < 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void setConnectTimeout(int timeout) {
		this.connectTimeout = timeout;
	}

	/*
	 * *************************************************************************
	 * ************************************** debug *****************************
	 * *************************************************************************
	 */

	void addCallbackLine(String line) {
		String callbackText = "";
		int count = this.callbackLines.length;

		// Shifts the five lines down by one, dropping the oldest, and puts the new line at the
		// top. The view shows them newest first.
		for (int i = count - 1; i > 0; i--) {
			this.callbackLines[i] = this.callbackLines[(i - 1)];
		}
		this.callbackLines[0] = line;

		for (int i = 0; i < count; i++) {
			callbackText += this.callbackLines[i] + "\n";
		}

		if (this.callbackView != null) {
			this.callbackView.setText(callbackText);
		}
	}

	void handleBleCharacteristic(UUID uuid, byte[] value) {
		Log.w("nRFUART", "checkBleCharacteristic() uuid:" + uuid.toString() + ", values:" + UartService.bytesToHexString(value));

		// Any notification refreshes lastBleTime. The firmware revision characteristic stores its
		// text as the settings memo, which updateCourse compares as the marker version.
		lastBleTime = System.currentTimeMillis();
		if (UartService.firmwareRevisionUuid.equals(uuid)) {
			this.packetCount++;
			if ((value != null)) {
				String text = new String(value);
				MarkerSettings markerSettings = MarkerSettings.getInstance();
				if (markerSettings != null) {
					markerSettings.setMemo(text);
				}
			}
		} else if ((!BleUuids.uartTxUuid.equals(uuid)) && (!UartService.uartTxUuid.equals(uuid))) {
			// The two vendor sensor characteristics keep their raw bytes and redraw. Other UUIDs
			// that are not UART TX are ignored.
			if ((BleUuids.vendorServiceThreeUuid.equals(uuid))
					|| (BleUuids.vendorServiceFourUuid.equals(uuid))) {
				this.lastSensorBytes = value;
				updateUI();
			}
		} else {
			this.lastCommandBytes = value;
			// Event and status packets both need more than 2 bytes. Anything shorter is still kept
			// as lastCommandBytes but otherwise only triggers updateUI.
			if ((lastCommandBytes != null) && (lastCommandBytes.length > 2)) {
				// Event packet: byte 2 holds the event code
				if (lastCommandBytes[0] == 1) {
					int event = lastCommandBytes[1] & 0xFF;
					int subEvent = lastCommandBytes[2] & 0xFF;
					// Event codes 0 to 11 and 255 are handled. Other codes leave the flags
					// unchanged but still redraw.
					switch (subEvent) {
						case 0:
							// Clip on and clip off are each ignored within 1 s of the previous one
							// of the same kind, which filters out repeated notifications.
							if (System.currentTimeMillis() - clipOnTime > 1000L) {
								clipOnTime = System.currentTimeMillis();
								clipOn = true;
								lastEvent = SwingEvent.ClipOn;
								handleClipOn();
							}
							break;
						case 1:
							if (System.currentTimeMillis() - clipOffTime > 1000L) {
								clipOffTime = System.currentTimeMillis();
								clipOn = false;
								lastEvent = SwingEvent.ClipOff;
								handleClipOff();
							}
							break;
						case 2:
							this.flipUp = true;
							this.lastEvent = SwingEvent.FlipUp;
							break;
						case 3:
							this.flipUp = false;
							this.lastEvent = SwingEvent.FlipDown;
							break;
						case 4:
							this.forwardTilt = true;
							this.lastEvent = SwingEvent.ForwardTilt;
							break;
						case 5:
							this.backwardTilt = true;
							this.lastEvent = SwingEvent.BackwardTilt;
							break;
						case 6:
							this.leftTilt = true;
							this.lastEvent = SwingEvent.LeftTilt;
							break;
						case 7:
							this.rightTilt = true;
							this.lastEvent = SwingEvent.RightTilt;
							break;
						case 8:
							this.marking = true;
							this.lastEvent = SwingEvent.Marking;
							break;
						case 9:
							// Shaking X only refreshes lastEvent, at most once per 200 ms.
							if (System.currentTimeMillis() - this.shakingXTime > 200L) {
								this.lastEvent = SwingEvent.ShakingX;
								this.shakingXTime = System.currentTimeMillis();
							}
							break;
						case 10:
							this.mShakingY = (!this.mShakingY);
							this.lastEvent = SwingEvent.ShakingY;
							break;
						case 11:
							// Shaking Z acts once per 200 ms and not again until clip on or off
							// clears shakingZActive. Each accepted shake flips carry mode on or
							// off.
							if ((System.currentTimeMillis() - this.shakingZTime > 200L) && (!this.shakingZActive)) {
								this.lastEvent = SwingEvent.ShakingZ;
								this.shakingZActive = true;
								this.shakingZTime = System.currentTimeMillis();

								// Toggles carry mode
								this.shakingZToggle = (!this.shakingZToggle);

								if (this.shakingZToggle) {
									MarkerSettings markerSettings = MarkerSettings.getInstance();
									int testType = markerSettings.getTestMode();

									// Carry starts with the current location as its start point in
									// test type 1 or in normal play. Test type 2 or a finished
									// game turn the toggle back off.
									if (testType == 1) {
										VCLoggerService srv = VCLoggerService.getInstance();
										this.carryMode = 1;
										if (srv != null) {
											this.startLocation = srv.getCurrentLocation();
										}
									} else if (testType == 2) {
										this.shakingZToggle = false;
										this.carryMode = 0;
									} else if (this.gameEnded) {
										this.shakingZToggle = false;
										this.carryMode = 0;
									} else {
										VCLoggerService srv = VCLoggerService.getInstance();
										this.carryMode = 1;
										if (srv != null) {
											this.startLocation = srv.getCurrentLocation();
										}
									}
								} else {
									this.carryMode = 0;
								}
							}
							break;
						case 255:
							this.lastEvent = SwingEvent.PowerOff;
							// Power-off moves connectionState to 10, so the speak methods and the
							// checks that need state 2 stop at once. ConnectionCheckTask runs 500 ms
							// later.
							this.connectionState = 10;
							new Handler().postDelayed(new ConnectionCheckTask(this), 500L);
							break;
					}
				// Status packet: battery, voltage and timing values
				} else if ((lastCommandBytes[0] == 0) && (lastCommandBytes.length >= 20)) {
					// In mode 27 the first status packet schedules the serial registration 100 ms
					// later.
					if (this.mode == 27) {
						new Handler().postDelayed(new RegisterSerialTask(this), 100L);
					}
					// In connection mode 1 the count grows only while the clip is off, and a
					// clip-on packet resets it to 1. In other modes every status packet counts.
					if(settings.getConnectionMode()==1) {
						if (!this.clipOn){
							this.packetCount++;
						} else {
							this.packetCount =1;
						}
					} else {
						this.packetCount++;
					}

					// speaking is cleared only when the count is exactly 2, that is on the second
					// counted packet after a reset. Each utterance sets speaking again, so further
					// speech waits until packetCount is reset (handleClipOn, stopConnection) and
					// counts up to 2 again.
					if (this.speaking) {
						if(this.packetCount == 2) {
							this.speaking = false;
						}
					}

					// Byte 6 is the marker's own percentage, taken only in the range 1 to 100.
					int battery = this.lastCommandBytes[6];
					if (battery > 0 && battery <=100) {
						if (battery != this.mBattery) {
							this.mBattery = battery;
						}
					}

					// Voltage is big-endian millivolts in bytes 14-15: 0x0B, 0x22 is 2850, or 2.85
					// V. Bytes 16-17 and 18-19 are big-endian tenths of a second: 0x00, 0x2D is
					// 4.5 s.
					this.mBatteryVolt = (float) ((((this.lastCommandBytes[14] & 0xff) << 8) + (this.lastCommandBytes[15] & 0xff)	) * 0.001);
					this.mBleConnectTime = (float) ((((this.lastCommandBytes[16] & 0xff) << 8)	+ (this.lastCommandBytes[17] & 0xff)) * 0.1);
					this.mDeviceReceiveTime = (float) ((((this.lastCommandBytes[18] & 0xff) << 8) + (this.lastCommandBytes[19] & 0xff)) * 0.1);

					Log.w("nRFUART", "checkBleCharacteristic() uuid:" + uuid.toString() + ", mBleBattery:" + mBattery + ", mBleBatteryVolt:" + mBatteryVolt
							+ ", mBleConnectTime:" + mBleConnectTime + ", mDeviceReceveTime:" + mDeviceReceiveTime);
				}
			}

			updateUI();
		}
	}

	private void handleClipOn() {
		// Resetting packetCount makes speech wait for two more status packets. An open clip-off
		// session is logged and closed.
		this.packetCount = 0;
		this.shakingZActive = false;
		this.shakingGuard = false;

		if(disconnectTime > 0) {
			storeConnection(disconnectTime, System.currentTimeMillis());
			disconnectTime = 0;
			lastSpeakTime = 0;
			mBattery = 0;
		}

		// Outside connection mode 1, clip-on moves the link to state 10 and schedules
		// ConnectionCheckTask 500 ms later, as power-off does.
		if (MarkerSettings.getInstance().getConnectionMode() != 1) {
			this.connectionState = 10;
			new Handler().postDelayed(new ConnectionCheckTask(this), 500L);
		}
	}

	private void handleClipOff() {
		// The session start is kept from the first clip-off, so repeated clip-offs do not move it.
		if(disconnectTime == 0) {
			disconnectTime = System.currentTimeMillis();
		}
		// A clip-off from a link in state 3 counts as connected again (state 2).
		if(this.connectionState == 3) {
			this.connectionState = 2;
		}
		this.shakingZActive = false;

		this.shakingGuard = false;
	}

	private void initTutorialViews() {
		tutorialLayout = (RelativeLayout) findViewById(R.id.rLayout_tutorial);
		tutorialPage01Layout = (RelativeLayout) findViewById(R.id.rLayout_page01);
		tutorialPage02Layout = (RelativeLayout) findViewById(R.id.rLayout_page02);
		tutorialPage03Layout = (RelativeLayout) findViewById(R.id.rLayout_page03);

		tutorialMessageView = (TextView)findViewById(R.id.txtV_tutorial_msg01);
		// The page-1 text is reparsed as HTML so that its markup shows as styling.
		tutorialMessageView.setText(Html.fromHtml(tutorialMessageView.getText().toString()));

		tutorialPage01NextButton = (Button) findViewById(R.id.btn_page01_next);
		tutorialPage02NextButton = (Button) findViewById(R.id.btn_page02_next);
		tutorialPage03NextButton = (Button) findViewById(R.id.btn_page03_next);

		// Page 1 advances the tutorial, page 2 asks to connect and page 3 connects. Each listener
		// holds this activity.
		tutorialPage01NextButton.setOnClickListener(new TutorialClickListener(this));
		tutorialPage02NextButton.setOnClickListener(new RequestConnectClickListener(this));
		tutorialPage03NextButton.setOnClickListener(new ConnectClickListener(this));
	}

}
