package com.weldano.smartgolf.service;

import android.location.Location;
import android.util.Log;

import java.util.Date;
import java.util.TimerTask;

class GpsTimeoutTask extends TimerTask {
	
	final VCLoggerService service;
	private String name;

	public GpsTimeoutTask(VCLoggerService service, String name) {
		this.service = service;
		this.name = name;
	}

	@Override
	public void run() {
		Location newestLocation = null;
		boolean failed = true;
		Location latestLocation = service.getCurrentLocation();
		// use the newer of the latest location and the last recorded one
		synchronized (service.locationHistory) {
			if (!service.locationHistory.isEmpty()) {
				if (latestLocation == null || service.locationHistory
						.lastElement().getTime() > latestLocation.getTime()) {
					newestLocation = service.locationHistory.lastElement();
				} else {
					newestLocation = latestLocation;
				}
			} else {
				newestLocation = latestLocation;
			}
		}
		long time = new Date().getTime();
		// This fails when there is no location or the newest one is older than one heartbeat
		// interval. For example, a fix at 10000 with intervalMillis 5000 passes at 15000 and fails
		// at 15001.
		if (newestLocation != null
				&& newestLocation.getTime() + service.intervalMillis >= time) {
			failed = false;
		}
		if (failed) {
			// newestLocation may be null here, and is then logged as "null".
			Log.w("VCLoggerService",
					"GPS system failed to produce a location during logging: "
							+ newestLocation);
			if (service.gpsAlertEnabled) {
				service.sendMessageToActivity(18, null);
			}
		}
	}
}
