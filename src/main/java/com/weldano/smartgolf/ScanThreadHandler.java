/*
 * Handler that moves MainActivity into mode 21 on message 21 and refreshes the search after every
 * message. It runs on the Looper of the thread that creates it, because the no-argument Handler
 * constructor uses that thread.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class ScanThreadHandler extends Handler { 

	final MainActivity activity;

    ScanThreadHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

	@Override
	public void handleMessage(Message message)
	{
	    // Only what 21 changes the mode; every message, including unknown ones, then refreshes the
	    // search.
	    switch(message.what){
	        case 21:
	            activity.setMode(21);
	            break;
	        default:
	            break;
	    }
		activity.updateSearch();
	}

}
