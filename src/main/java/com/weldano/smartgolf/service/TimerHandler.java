/*
 * Passes each non-null Location carried by a message to vcdb.onLocationChanged on this handler's
 * thread. It drops messages whose what is 6.
 */
package com.weldano.smartgolf.service;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TimerHandler extends Handler {

	final VCLoggerService service;

	TimerHandler(VCLoggerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != 6) {
			Location location = (Location) message.obj;
			Log.d("VCLoggerService", "TimerHandler " + location);
			if (location != null) {
				service.vcdb.onLocationChanged(location);
			}
		}
	}

}
