/*
 * Receives LE scan results for TriggerService and wakes the screen to launch the app when a
 * scanned address equals the service's targetMac.
 */
package com.weldano.smartgolf.trigger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.weldano.smartgolf.c.Logger;

class LeScanListener implements BluetoothAdapter.LeScanCallback{
	final TriggerService service;

	LeScanListener(TriggerService service){
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{    
		// Results from devices with no name are only logged, so a target that advertises no name
		// never triggers a launch.
		if(device != null && device.getName() != null){

			Logger.logWarnTagged("Test", "device name = "+device.getName() +" Mac : "+device.getAddress() + " \n settingModel : " + service.settingModel.getMacAddress() + " / " + service.targetMac);

			if((device.getAddress().equals(service.targetMac))){

				// Launches at most once per five seconds: with lastDeviceTime at 10000 ms, a match
				// at 14000 is ignored and one at 15000 launches.
				if(service.lastDeviceTime <= System.currentTimeMillis()- (1000*5)){
					Logger.logDebug("jstest equals Device "+device.getAddress());
					WakeUpLauncher.getInstance(service.getApplicationContext()).wakeAndLaunch();
					service.lastDeviceTime = System.currentTimeMillis();
				}

			}
		}else{
			Logger.logError("<<<Devie Null or Device getName is Null>>>");
		}
	}

}
