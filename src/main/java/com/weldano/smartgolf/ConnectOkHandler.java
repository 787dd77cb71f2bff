/*
 * On any message, sets scanReset and switches the activity to mode 27. If the tutorial is showing,
 * it first toasts a connect-ok notice and relabels page two's next button to confirm.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.c.ToastHelper;

class ConnectOkHandler extends Handler { 

	final MainActivity activity;

	ConnectOkHandler(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

	public void handleMessage(Message message) {
		if(activity.tutorialShown) {
	    	ToastHelper.getInstance(activity.appContext2).show(activity.getString(R.string.tutorial_device_connect_ok));
	    	activity.tutorialPage02NextButton.setText(R.string.btn_confirm);
	    }
	    activity.scanReset = true;
	    activity.setMode(27);
	}

}
