package com.weldano.smartgolf;

import android.util.Log;

class OnDisconnectedTask implements Runnable {
    final UartBroadcastReceiver receiver;

    OnDisconnectedTask(UartBroadcastReceiver uartbroadcastreceiver) {
        receiver = uartbroadcastreceiver;
    }

    public void run() {
        Log.d("nRFUART", "[DISCONNECT]: " + receiver.activity.deviceAddress);
        // State 0 is set before checkBleReconnect so the reconnect check sees the link as down;
        // the service is closed first.
        receiver.activity.connectionState = 0;
        receiver.activity.uartService.close();
        receiver.activity.checkBleReconnect();
        receiver.activity.updateUI();
    }
}
