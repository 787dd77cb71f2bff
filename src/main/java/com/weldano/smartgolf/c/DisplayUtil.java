/*
 * Static checks of the device, each read fresh from the system services on every call: whether BLE
 * can be used at all, whether Bluetooth is present and on, and whether a network is connected. It
 * also gives strings describing the app, device and OS, and the screen density. checkEnvironment
 * is the only method with side effects: it shows a toast and sends a handler message when the
 * device falls short.
 */
package com.weldano.smartgolf.c;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import com.weldano.smartgolf.R;

/**
 * 
 * 단말 환경 (BLE, 블루투스, 네트워크, 화면, 언어) 확인 API
 *
 */
public class DisplayUtil {

	/**
	 * True when the device can run the app: API 18 or later, the BLE feature and a Bluetooth
	 * adapter. Otherwise it shows why and sends an empty message to handler.
	 */
	public static boolean checkEnvironment(Activity activity, Handler handler) {
		// && short-circuits, so the feature and the adapter are only queried on API 18
		// (JELLY_BEAN_MR2) or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
			// Both the manager and its adapter must be non-null; a null at either step falls
			// through to the failure path.
			if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
				return true;
			}
		}
		ToastHelper.getInstance(activity).show(R.string.ble_not_supported);
		// Sent only on the failure path, after the toast has been queued.
		handler.sendEmptyMessage(0);
		return false;
	}

	public static float getDensity(Context context) {
		// Scale factor from dp to pixels, e.g. 2.0 on a screen at twice the 160 dpi baseline.
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * True when there is a Bluetooth adapter and, if mustBeEnabled, it is on.
	 */
	public static boolean checkBluetooth(Activity activity, boolean mustBeEnabled) {
		BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
		if (adapter == null) {
			return false;
		}
		// With mustBeEnabled false, having an adapter is enough; with true, an adapter that is
		// switched off gives false.
		return !mustBeEnabled || adapter.isEnabled();
	}

	/**
	 * The app's version name.
	 */
	public static String getAppVersionName(Context context) {
		return AppUtils.getAppVersionName(context);
	}

	/**
	 * Manufacturer and model, e.g. "samsung SM-G900".
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Android release and API level, e.g. "Android 4.4.2 (19)".
	 */
	public static String getSystemInfo() {
		return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, so the result is false rather than an exception.
		return info != null && info.isConnected();
	}

	public static String getDeviceUuid(Context context) {
		return AppUtils.getDeviceUuid(context);
	}

	/**
	 * The language that club and course names are matched against (vc_lang_code).
	 */
	public static String getLanguage(Context context) {
		return context.getString(R.string.vc_lang_code);
	}
}
