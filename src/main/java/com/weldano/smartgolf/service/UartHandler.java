/*
 * Routes messages to the UART service. A UUID turns on notification, a byte buffer sent with code
 * 2, 3 or 4 goes to processReceivedData, 11 sends pendingData and 12 disconnects.
 */
package com.weldano.smartgolf.service;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/***
 * 
 * BLE/Serial
 *
 */
class UartHandler extends Handler {
	final UartService service;

	UartHandler(UartService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1:
				UUID uuid = (UUID) msg.obj;
				if (uuid != null) {
					this.service.enableNotification(uuid);
				}
				break;
			case 2:
			case 3:
			case 4:
				ByteArrayOutputStream buffer = (ByteArrayOutputStream) msg.obj;
				if(buffer != null) {
					// The buffer's contents are copied into an array before processing, and this
					// handler does not clear the buffer.
					byte[] rxBytes = buffer.toByteArray();
					service.processReceivedData(rxBytes);
				}
				break;
			case 11:
				service.sendData(service.pendingData);
				break;
			case 12:
				service.disconnect();
				break;
			// Code -1 does nothing here, and neither does any other unlisted code.
			case -1:
			}
		}
	}
}
