/*
 * Tracks a Messenger-based service binding. On connect, the binder is wrapped into
 * serviceMessenger and "Attached." is logged. Two messages are then sent in order: code 1 carrying
 * activity.replyMessenger, then code 3 carrying this connection's hashCode. On disconnect,
 * serviceMessenger is nulled and "Disconnected." is logged.
 */
package com.weldano.smartgolf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.weldano.smartgolf.c.Logger;

class MessengerServiceConnection implements ServiceConnection
{
    final MainActivity activity;

    MessengerServiceConnection(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onServiceConnected(ComponentName componentName, IBinder binder)
    {
        activity.serviceMessenger = new Messenger(binder);
        activity.addCallbackLine("Attached.");
        activity.sendMessageToService(1, activity.replyMessenger);
        activity.sendMessageToService(3, hashCode());
        Logger.logInfo("onServiceConnected()");
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceMessenger = null;
        activity.addCallbackLine("Disconnected.");
        Logger.logInfo("onServiceDisconnected()");
    }
}
