/*
 * Runs on the UI thread after a GATT connection. It logs the device address and refreshes the
 * activity's UI.
 */
package com.weldano.smartgolf;

import android.util.Log;

class OnConnectedTask implements Runnable {
    final UartBroadcastReceiver receiver;

    OnConnectedTask(UartBroadcastReceiver uartBroadcastReceiver) {
        receiver = uartBroadcastReceiver;
    }

    public void run() {
        Log.d("nRFUART", "[CONNECT]: " + receiver.activity.deviceAddress);
        receiver.activity.updateUI();
    }
}
