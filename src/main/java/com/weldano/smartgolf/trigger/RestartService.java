/*
 * Restarts TriggerService when one specific broadcast action arrives.
 */
package com.weldano.smartgolf.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the restart alarm that TriggerService sets when it is destroyed and starts the service
 * again. With no MAC extra, TriggerService reads the stored address.
 */
public class RestartService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action must match the one the alarm's intent carries, and any other action is
		// ignored. The constant comes first, so a null action gives false instead of throwing.
		if ("ACTION.RESTART.TriggerService".equals(intent.getAction())) {
			context.startService(new Intent(context, TriggerService.class));
		}
	}
}
