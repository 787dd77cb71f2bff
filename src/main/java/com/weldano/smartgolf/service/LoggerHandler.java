/*
 * Takes messages from bound clients and applies them to the logging service. It registers or
 * removes a client Messenger, sets the service mode, sets the local path and starts logging, or
 * stops logging. Codes it does not know go to the base Handler.
 */
package com.weldano.smartgolf.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

class LoggerHandler extends Handler {
	
	final VCLoggerService service;
	LoggerHandler(VCLoggerService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message message) {
		Log.d("VCLoggerService", "VCLoggerService handleMessage() type:" + message.what + ", value:" + message.obj);
		switch (message.what) {
		case 1:
			Messenger messenger = (Messenger) message.obj;
			if (messenger != null) {
				// A Messenger that is already registered is not added again, but the sender still
				// receives the current mode and a message of type 0.
				if (!service.clients.contains(messenger)) {
					service.clients.add(messenger);
				}
				service.sendMessageToActivity(3, Integer.valueOf(service.serviceMode));
				service.sendMessageToActivity(0, null);
				return;
			}
			return;
		case 2:
			service.clients.remove(message.replyTo);
			return;
		case 3:
			// obj must be an Integer here; a null or other type throws.
			service.serviceMode = ((Integer) message.obj).intValue();
			Log.d("VCLoggerService", "service set: " + service.serviceMode);
			service.sendMessageToActivity(3, Integer.valueOf(service.serviceMode));
			return;
		case 5:
			// The path is stored before startLogging so that call sees the new value.
			service.localPath = (String) message.obj;
			Log.d("VCLoggerService", "service set localPath: " + service.localPath);
			service.startLogging();
			return;
		case 6:
			service.stopLogging();
			return;
		case 50:
			return;
		default:
			super.handleMessage(message);
			return;
		}
		
	}

}
