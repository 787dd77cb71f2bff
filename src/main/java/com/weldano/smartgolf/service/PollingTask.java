/*
 * Runs on UartService's Timer every timerPeriod, which the service sets to 500 ms, and acts as the
 * service's scheduler. On each tick it first checks connectionState and lastReceiveTime, which
 * UartGattCallback and the service also write. It may then post message 11 to request a reconnect,
 * or message 12 to request a disconnect, and end the tick. Otherwise it takes at most one message
 * from pendingMessages and hands it to messageHandler.
 */
package com.weldano.smartgolf.service;

import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.weldano.smartgolf.c.Logger;

import java.util.TimerTask;

class PollingTask extends TimerTask {
	final UartService service;

	PollingTask(final UartService service){
		super();
		this.service = service;
	}
	
	@Override
	public void run() {
		Logger.logErrorTagged("nRFUART", "TimerTask run() timerPause:" + UartService.timerPaused + ", mConnectionState:" + this.service.connectionState+", lastReceiveTime:"+ this.service.lastReceiveTime);
			
		// timerPaused is static and is set by stopTimer; while it is true a tick does nothing.
		if (!UartService.timerPaused){
			// disconnected: request auto connect
			if (this.service.connectionState == BluetoothProfile.STATE_DISCONNECTED){
    			// While disconnected with autoReconnect set, message 11 is posted on every tick,
    			// so about every 500 ms. The return also skips queued messages for that tick.
    			if (this.service.autoReconnect){			
    				this.service.lastReceiveTime = System.currentTimeMillis();
    				this.service.messageHandler.sendEmptyMessage(11);
    				return;
    			}
			}
			// disconnecting: request auto connect after 2 seconds
	    	else if (this.service.connectionState == BluetoothProfile.STATE_DISCONNECTING){
	    		if (this.service.autoReconnect){
	    			// Example: if lastReceiveTime is 10000 and a tick runs at 11500, then 1500 <
	    			// 2000 and the task keeps waiting. A tick at 12000 or later posts message 11.
	    			if ((System.currentTimeMillis() - this.service.lastReceiveTime) >= 2000L){
	        			this.service.lastReceiveTime = System.currentTimeMillis();
	    				this.service.messageHandler.sendEmptyMessage(11);
	    				return;
	        		}
	    		}
	    	} 
			// connected or connecting: request disconnect after 5 seconds without activity
			else if ((this.service.connectionState == BluetoothProfile.STATE_CONNECTED) ||
					(this.service.connectionState == BluetoothProfile.STATE_CONNECTING))
			{
				// Example: if the last data arrived at 20000, a tick at 25000 posts message 12.
				// Resetting lastReceiveTime makes the next request wait another full 5 s.
				if ((System.currentTimeMillis() - this.service.lastReceiveTime) >= 5000L) {
					this.service.lastReceiveTime = System.currentTimeMillis();
					this.service.messageHandler.sendEmptyMessage(12);
					return;
				}
			}		
			
			// This point is reached only when no state request returned earlier in the tick.
			if (this.service.pendingMessages.size() > 0){
				Message message = null;
				Message cmpMsg = null;
				int msgCode = 0;
				
				// consecutive received-data messages (what == 2) collapse into the latest one
				do{
					// get(0) only peeks at the head; a null entry ends the loop without removing
					// it.
					cmpMsg = (Message)this.service.pendingMessages.get(0);
					if (cmpMsg == null){
						break;
					}
					
					// The first pass always removes the head, whatever its code.
					if (message == null){
						message = (Message)this.service.pendingMessages.remove(0);
						if (message != null) {
							msgCode = message.what;
						}
					} else {
						// A queued message replaces the taken one only when both have code 2, and
						// the earlier one is dropped. Example: [2,2,3] sends the second 2 and
						// leaves [3]. [2,2,2] sends the last 2. [3,2] sends 3 and leaves [2].
						if (msgCode == 2){
							if (msgCode == cmpMsg.what){
								message = (Message)this.service.pendingMessages.remove(0);
								if (message != null) {
									msgCode = message.what;
								}
								continue;
							}
						}
						break;
					}
				} while (this.service.pendingMessages.size() > 0);
				
				if (message != null){
					// At most one message is handed to messageHandler per tick.
					this.service.messageHandler.sendMessage(message);
				}
			}
		}						
	}
}
