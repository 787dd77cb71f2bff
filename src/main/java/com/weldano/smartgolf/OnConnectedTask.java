package com.weldano.smartgolf;

import android.util.Log;

class OnConnectedTask implements Runnable {
    final UartBroadcastReceiver receiver;

    OnConnectedTask(UartBroadcastReceiver uartBroadcastReceiver) {
        receiver = uartBroadcastReceiver;
    }

    public void run() {
        Log.d("nRFUART", (new StringBuilder()).append("[CONNECT]: ").append(receiver.activity.deviceAddress).toString());
        // Only logs and refreshes the UI; connectionState was already set by the receiver.
        receiver.activity.updateUI();
    }
}
