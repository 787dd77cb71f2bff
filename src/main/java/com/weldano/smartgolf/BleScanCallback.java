/*
 * Records nearby Bluetooth LE devices whose name, once spaces are removed, is SmartCaddie,
 * SmartMarker or SmartGolf, ignoring case. Each match's latest RSSI is stored in
 * activity.scanResults, keyed by address.
 */
package com.weldano.smartgolf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.weldano.smartgolf.c.Logger;

class BleScanCallback implements android.bluetooth.BluetoothAdapter.LeScanCallback {
    final MainActivity activity;

    BleScanCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        String address = device.getAddress();

        Logger.logDebug((new StringBuilder()).append("mLeScanCallback onLeScan address: ").append(address).append(" || mAddresses : ").append(activity.scanResults).toString());

        // getName can return null. Null is left as is, and equalsIgnoreCase(null) is false, so
        // such a device is ignored.
        if(name != null) {
            name = name.replaceAll(" ", "");
        }

        if("SmartCaddie".equalsIgnoreCase(name) || "SmartMarker".equalsIgnoreCase(name) || "SmartGolf".equalsIgnoreCase(name)) {
            if(!activity.scanResults.containsKey(address)) {
                Log.e("nRFUART", (new StringBuilder()).append("mLeScanCallback add name:").append(name).append(",address:").append(address).append(",rssi:").append(rssi).toString());
                activity.scanResults.put(address, rssi);
                // Only a new address can refresh the list, and only after 2000 ms since spareTime.
                // With spareTime 1500 ms ago, 1500 > 2000 is false, so the device is stored but
                // nothing is redrawn.
                if(System.currentTimeMillis() - activity.spareTime > 2000L)
                    activity.runOnUiThread(new ScanUpdateTask(this));
            } else {
                // A known address only has its RSSI overwritten, with no UI refresh.
                activity.scanResults.put(address, rssi);
            }
        }
    }
}
