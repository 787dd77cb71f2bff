/*
 * Turns UART service broadcasts into activity state. Every handled action except the
 * unsupported-device one stamps lastBleTime with the current time. Setup runs as a chain: service
 * discovery enables notifications on uartTxUuid, and the descriptor-write confirmation for that
 * UUID then reads the firmware revision. Connection changes update connectionState and timing
 * fields directly in onReceive. UI refreshes and data handling are posted to the UI thread through
 * OnConnectedTask, OnDisconnectedTask and DataReceivedTask.
 */
package com.weldano.smartgolf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weldano.smartgolf.service.UartService;

import java.util.UUID;

/** Receives the UART service's GATT and data broadcasts */
class UartBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UartBroadcastReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.nordicsemi.nrfUART.ACTION_DATA_WRITE_DESCRIPTOR")) {
            activity.lastBleTime = System.currentTimeMillis();
            UUID uuid = UUID.fromString(intent.getStringExtra("com.nordicsemi.nrfUART.EXTRA_UUID"));
            // The firmware revision is read only after notifications on uartTxUuid are
            // confirmed; compareTo returns 0 only for an equal UUID.
            if (UartService.uartTxUuid.compareTo(uuid) == 0) {
                BluetoothGattService deviceInfoService = activity.uartService.getService(UartService.deviceInfoServiceUuid);
                // If the device information service is absent, nothing more happens and
                // updateBleInfo is not called.
                if (deviceInfoService != null) {
                    BluetoothGattCharacteristic firmwareRevision = activity.uartService.getCharacteristic(deviceInfoService, UartService.firmwareRevisionUuid);
                    if (firmwareRevision != null) {
                        Log.w("nRFUART", (new StringBuilder()).append("onReceive() firmware revision:").append(firmwareRevision.getUuid()).toString());
                        activity.uartService.readCharacteristic(firmwareRevision);
                    } else {
                        Log.w("nRFUART", (new StringBuilder()).append("onReceive() firmware revision is null!!!").toString());
                        // With no firmware revision characteristic, nothing will be read, so BLE
                        // info is refreshed here directly.
                        activity.updateBleInfo();
                    }
                }
            }
        }
        // This is a separate if chain from the descriptor check above, and a descriptor-write
        // action matches none of its branches.
        if(action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
            activity.lastBleTime = System.currentTimeMillis();
            if (activity.uartService != null) {
                // State 2 is also what any received packet restores from state 10, further below.
                activity.connectionState = 2;
                // disconnectTime holds the connection start. At disconnect it is paired with the
                // end time in storeConnection; for example, a connect at 1000 ms and a disconnect
                // at 61000 ms give storeConnection(1000, 61000).
                activity.disconnectTime = System.currentTimeMillis();
                activity.speaking = true;
                activity.clipOn = false;
                activity.runOnUiThread(new OnConnectedTask(this));
            }
        } else if(action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {
            activity.lastBleTime = System.currentTimeMillis();
            if(activity.uartService != null) {
                // A zero value skips storeConnection and the battery and speech-time resets, while
                // packetCount is reset either way. Clearing disconnectTime keeps a repeated
                // disconnect broadcast from storing the same session twice.
                if (activity.disconnectTime > 0L) {
                    activity.storeConnection(activity.disconnectTime, System.currentTimeMillis());
                    activity.disconnectTime = 0L;
                    activity.lastSpeakTime = 0L;
                    activity.mBattery = 0;
                }
                activity.packetCount = 0L;
                activity.runOnUiThread(new OnDisconnectedTask(this));
            }
        } else if(action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
            activity.lastBleTime = System.currentTimeMillis();
            // The descriptor-write broadcast produced by enabling notifications is what triggers
            // the firmware revision read above.
            if (activity.uartService != null)
                activity.uartService.enableNotification(UartService.uartTxUuid);
        } else if(action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
            activity.lastBleTime = System.currentTimeMillis();
            UUID uuid = UUID.fromString(intent.getStringExtra("com.nordicsemi.nrfUART.EXTRA_UUID"));
            final byte[] data = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
            Log.d("nRFUART", (new StringBuilder()).append("[RX]: ").append(UartService.bytesToHexString(data)).toString());

            activity.lastBleTime = System.currentTimeMillis();
            // Any incoming packet returns state 10 to 2. Since ConnectionCheckTask disconnects
            // only in state 10, data arriving before that check keeps the link.
            if(activity.connectionState == 10)
                activity.connectionState = 2;
            // data is final so that the posted task sends the same array to
            // handleBleCharacteristic.
            activity.runOnUiThread(new DataReceivedTask(this, uuid, data));
        } else if(action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
            Log.e("nRFUART", "Device doesn't support UART. Disconnecting");
            activity.disconnectBle();
        }
    }
}
