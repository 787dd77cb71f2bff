/*
 * Connects WebMapActivity to a bound service through Messengers. On connection it stores the
 * service messenger on the activity and shows Attached. It then sends a what 1 message carrying
 * the activity's replyMessenger as both replyTo and obj, followed by a what 3 message whose obj is
 * this connection's hashCode. A RemoteException stops the sends without notice. On unexpected
 * disconnection the messenger is cleared and Disconnected. is shown.
 */
package com.weldano.smartgolf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.weldano.smartgolf.c.Logger;

class WebMapServiceConnection implements ServiceConnection {
	final WebMapActivity activity;
	WebMapServiceConnection(WebMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		if (activity.callbackText != null) {
			activity.callbackText.setText("Attached.");
		}

		try {
			Message msg = Message.obtain(null, 1);
			msg.replyTo = activity.replyMessenger;
			msg.obj = activity.replyMessenger;
			activity.serviceMessenger.send(msg);

			msg = Message.obtain(null, 3, this.hashCode());
			activity.serviceMessenger.send(msg);

		} catch (RemoteException e) {
			// The service is gone; nothing to do
		}
		Logger.logInfo("onServiceConnected()");
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Called when the connection to the service is lost unexpectedly
		activity.serviceMessenger = null;
		if (activity.callbackText != null) {
			activity.callbackText.setText("Disconnected.");
		}
		Logger.logInfo("onServiceDisconnected()");
	}
}
