/*
 * Moves to tutorial page 2 only once scanReset is set, which ConnectOkHandler does after a
 * successful connection. Until then it shows a toast asking for a connection.
 */
package com.weldano.smartgolf;

import android.view.View;

import com.weldano.smartgolf.c.ToastHelper;

class RequestConnectClickListener implements android.view.View.OnClickListener { 

	final MainActivity activity;

    RequestConnectClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

	public void onClick(View view) {
		if(activity.scanReset)
		    activity.showTutorialPage(2);
		else
		    ToastHelper.getInstance(activity).show(activity.getString(R.string.tutorial_device_connect_request));
	}

}
