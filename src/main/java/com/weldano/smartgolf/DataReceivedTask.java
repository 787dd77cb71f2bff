/*
 * Carries one characteristic UUID and its payload onto the UI thread for handleBleCharacteristic,
 * then refreshes BLE info.
 */
package com.weldano.smartgolf;

import android.util.Log;

import java.util.UUID;

class DataReceivedTask implements Runnable {
    private final UUID uuid;

    private final byte data[];
    final UartBroadcastReceiver receiver;

    DataReceivedTask(UartBroadcastReceiver uartBroadcastReceiver, UUID uuid, byte data[]) {
        receiver = uartBroadcastReceiver;
        this.uuid = uuid;
        this.data = data;
    }

    public void run() {
        try
        {
            receiver.activity.handleBleCharacteristic(uuid, data);
            receiver.activity.updateBleInfo();
        }
        catch(Exception e)
        {
            Log.e("nRFUART", e.toString());
        }
    }
}
