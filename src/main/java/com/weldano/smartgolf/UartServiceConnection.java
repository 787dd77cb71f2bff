/*
 * Binds the activity to the local UART service. On connect, the LocalBinder is unwrapped into
 * activity.uartService and initialised, and the activity finishes if that fails. On disconnect,
 * reconnection is turned off, the BLE link is dropped, and the messenger reference is cleared.
 */
package com.weldano.smartgolf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.weldano.smartgolf.service.LocalBinder;

/** UART service binding */
class UartServiceConnection implements ServiceConnection {
    final MainActivity activity;

    UartServiceConnection(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast expects a LocalBinder; any other binder type would throw ClassCastException
        // here.
        activity.uartService = ((LocalBinder)binder).getService();
        Log.d("nRFUART", (new StringBuilder()).append("onServiceConnected mService= ").append(activity.uartService).toString());
        // The || short-circuits, so initialize is never called on a null service, and a false
        // result from it also finishes the activity.
        if(activity.uartService == null || !activity.uartService.initialize()) {
            Log.e("nRFUART", "Unable to initialize Bluetooth");
            activity.finish();
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
        // autoConnect is cleared before disconnectBle runs; serviceMessenger is cleared as well.
        activity.autoConnect = false;
        activity.disconnectBle();
        activity.serviceMessenger = null;
    }
}
