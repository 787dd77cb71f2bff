package com.weldano.smartgolf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final TutorialFragment activity;

    DeviceScanCallback(final TutorialFragment activity) {
        this.activity = activity;
    }

    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        String deviceName = device.getName();
        String address = device.getAddress();

        // Spaces are stripped so "Smart Caddie" also matches. A null name fails every
        // equalsIgnoreCase check below.
        if(deviceName != null){
            deviceName = deviceName.replaceAll(" ", "");
        }

        if ("SmartCaddie".equalsIgnoreCase(deviceName) || "SmartMarker".equalsIgnoreCase(deviceName)
                || "SmartGolf".equalsIgnoreCase(deviceName)) {

            if(activity.foundDevices.containsKey(address) == false){
                activity.foundDevices.put(address, rssi);

                // A new device found within 2000 ms of scan start is only stored. The list is
                // refreshed later by the scan handler's messages.
                if(System.currentTimeMillis()-activity.scanStartTime > 2000){
                    activity.getActivity().runOnUiThread(new ScanUiUpdateTask(this));
                }
            }else{
                activity.foundDevices.put(address, rssi);
            }

        }
    }
}
