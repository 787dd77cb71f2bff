/*
 * Filters BLE scan results into the fragment's foundDevices, keyed by device address with the
 * latest RSSI as value. Only devices named SmartCaddie, SmartMarker or SmartGolf are kept,
 * compared ignoring case; unnamed devices never match, because equalsIgnoreCase(null) is false. A
 * newly seen device can trigger a UI refresh through ScanUiUpdateTask.
 */
package com.weldano.smartgolf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final TutorialFragment fragment;

    DeviceScanCallback(final TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        String deviceName = device.getName();
        String address = device.getAddress();

        if(deviceName != null){
            // Spaces are stripped before the comparison, so a device advertising "Smart Caddie"
            // matches "SmartCaddie".
            deviceName = deviceName.replaceAll(" ", "");
        }

        if ("SmartCaddie".equalsIgnoreCase(deviceName) || "SmartMarker".equalsIgnoreCase(deviceName)
                || "SmartGolf".equalsIgnoreCase(deviceName)) {

            if(fragment.foundDevices.containsKey(address) == false){
                fragment.foundDevices.put(address, rssi);

                // Within the first 2000 ms after fragment.scanStartTime a new device is stored
                // without a refresh; runOnUiThread makes updateDeviceSelection run on the UI
                // thread. An address already known only gets its RSSI overwritten and posts
                // nothing.
                if(System.currentTimeMillis()-fragment.scanStartTime > 2000){
                    fragment.getActivity().runOnUiThread(new ScanUiUpdateTask(this));
                }
            }else{
                fragment.foundDevices.put(address, rssi);
            }

        }
    }
}
