/*
 * Wraps the device Bluetooth adapter in a shared singleton that runs timed Bluetooth LE scans for
 * callers. checkBleSupport or refreshAdapter fetch the adapter from the system Bluetooth service
 * and store it, and scanLeDevices starts or stops a scan with the given callback. Starting a scan
 * also posts a ScanStopTask that reads the stored adapter and callback ten seconds later to end
 * the scan.
 */
package com.weldano.smartgolf.trigger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.weldano.smartgolf.c.Logger;

public class BleScanner {

	private static BleScanner instance = null;

	BluetoothAdapter bluetoothAdapter;

	BluetoothAdapter.LeScanCallback scanCallback;

	boolean scanning;

	boolean ready = true;
	
	Context context = null;

	/**
	 * Each call replaces the stored context, so later adapter lookups use the most recent caller's
	 * context.
	 */
	public static BleScanner getInstance(Context context){
		if(instance == null){
			instance = new BleScanner();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Returns 2 when the device lacks the LE feature or has no adapter, and 0 otherwise; on
	 * success the adapter is kept for scanLeDevices.
	 */
	public int checkBleSupport(){
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return 2;
		}

		final BluetoothManager bluetoothManager =
				(BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);

		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {
			return 2;
		}
		
		return 0;
	}

	public void scanLeDevices(final BluetoothAdapter.LeScanCallback scanCallback, final boolean enable){

		Logger.logDebug("scan Le devices  : " + enable);
		
		if(bluetoothAdapter == null){
			refreshAdapter();
		}

		this.scanCallback = scanCallback;

		if(enable){

			try{
				// The stop task is posted before the scan starts, so a scan started here runs for
				// at most about ten seconds unless stopped sooner.
				new Handler().postDelayed(new ScanStopTask(BleScanner.this), 10000);

				scanning = true;
				bluetoothAdapter.startLeScan(this.scanCallback);

			}catch(Exception e){
				Logger.logError("scanLeDevice Error : " + e.getMessage());
			}
		}else{
			scanning = false;
			bluetoothAdapter.stopLeScan(this.scanCallback);
		}
	}

	public BluetoothAdapter refreshAdapter(){
		BluetoothManager bluetoothManager =
				(BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);

		bluetoothAdapter = bluetoothManager.getAdapter();

		return bluetoothAdapter;
	}

}
