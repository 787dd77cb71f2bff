package com.weldano.smartgolf;

import android.util.Log;

import java.util.UUID;

class DataReceivedTask implements Runnable {
    private final UUID uuid;

    private final byte data[];
    final UartBroadcastReceiver receiver;

    DataReceivedTask(UartBroadcastReceiver uartBroadcastReceiver, UUID uuid1, byte bytes[]) {
        receiver = uartBroadcastReceiver;
        uuid = uuid1;
        data = bytes;
    }

    public void run() {
        try
        {
            // If handleBleCharacteristic throws, updateBleInfo is skipped and the error is only
            // logged.
            receiver.activity.handleBleCharacteristic(uuid, data);
            receiver.activity.updateBleInfo();
        }
        catch(Exception e)
        {
            Log.e("nRFUART", e.toString());
        }
    }
}
