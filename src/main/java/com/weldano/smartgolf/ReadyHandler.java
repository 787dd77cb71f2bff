/*
 * On any message, marks BaseApplication active, which stops ConnectFailHandler from showing its
 * dialog, then switches to mode 41.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class ReadyHandler extends Handler
{
	final MainActivity activity;

	ReadyHandler(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		BaseApplication.setActive(true);
		activity.setMode(41);
	}
}
