/*
 * Sends a message to the given handler every three seconds until interrupted; TriggerService uses
 * these ticks to run RunningTaskHandler.
 */
package com.weldano.smartgolf.trigger;

import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.c.Logger;

public class PollingThread extends Thread {

	private Handler handler;
	
	private boolean running = true;
	
	private int index;
	
	private String[] messages = {"", "", "", "", ""};
	
	public PollingThread(Handler handler){
		this.handler = handler;
	}

	@Override
	public void run() {

		while (running) {

			try {

				String msg = messages[index];

				index++;

				Message message = new Message();

				// Index cycles 0 to 3, so messages[4] is never read; what is 1 only on the tick
				// that read messages[2], every fourth tick.
				if (index == 4) {
					index = 0;
				}

				if(index == 3){
					message.what = 1;
					message.obj = msg;
				} else {
					message.what = 0;
					message.obj = msg;
				}

				handler.sendMessage(message);

				sleep(3000);

			}catch (InterruptedException e) {
				running = false;
			}catch (Exception e) {
				Logger.logError("ServiceThread Error : " + e.getMessage());
			}

		}

	}

}
