/*
 * Watches LE advertisements for the device whose address the manager was given, logging each
 * device together with its advertised name. On the first match it stores the device and hands the
 * stage change over to the main thread.
 */
package com.weldano.smartgolf.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {

    final PopupDfuManager manager;

    LeScanCallbackImpl(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        Log.e(PopupDfuManager.TAG, "onLeScan() " + device);
        if (device != null) {
            String address = device.getAddress();
            Log.e(PopupDfuManager.TAG, "address:" + address + ",name:" + ScanRecordParser.parseLocalName(scanRecord));

            // The null check lets only the first match count, and the address comparison ignores
            // letter case.
            if (manager.targetDevice == null && manager.deviceAddress.equalsIgnoreCase(address)) {
                manager.targetDevice = device;

                manager.mainHandler.post(new DeviceFoundRunnable(this));
            }
        }
    }
}
