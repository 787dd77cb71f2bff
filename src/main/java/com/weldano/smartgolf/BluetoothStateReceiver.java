package com.weldano.smartgolf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldano.smartgolf.c.Logger;

class BluetoothStateReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    BluetoothStateReceiver(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.logWarn((new StringBuilder()).append("onReceive() action:").append(action).append(", ").append(intent).toString());
        // Each Bluetooth action sets its own bluetoothState code. Turning on enables autoConnect,
        // turning off disables it, and off leaves it unchanged.
        if("com.weldano.smartgolf.service.ACTION_BLUETOOTH_TURNING_ON".equals(action))
        {
            activity.bluetoothState = 9;
            activity.autoConnect = true;
            activity.updateUI();
        } else
        if("com.weldano.smartgolf.service.ACTION_BLUETOOTH_ON".equals(action))
        {
            activity.bluetoothState = 7;
            // Only a disconnected state (0) reconnects: the service is re-initialised first, then
            // autoConnect is enabled before checkBleReconnect.
            if(activity.connectionState == 0)
            {
                if(activity.uartService != null)
                    activity.uartService.initialize();
                activity.autoConnect = true;
                activity.checkBleReconnect();
            }
            activity.updateUI();
        } else
        if("com.weldano.smartgolf.service.ACTION_BLUETOOTH_OFF".equals(action))
        {
            activity.bluetoothState = 6;
            activity.updateUI();
        } else
        if("com.weldano.smartgolf.service.ACTION_BLUETOOTH_TURNING_OFF".equals(action))
        {
            activity.bluetoothState = 8;
            activity.autoConnect = false;
            activity.updateUI();
        }
    }
}
