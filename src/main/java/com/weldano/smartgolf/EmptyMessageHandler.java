/*
 * Handler whose switch has only a default branch, so every message is accepted and ignored,
 * whatever its what code.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {

	final MainActivity activity;

	EmptyMessageHandler(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

	 public void handleMessage(Message message) {
        switch (message.what)
        {
            default:
            	return;
        }
	}

}
