/*
 * Logs every broadcast it receives and shows a toast for the five nrfUART actions it knows; any
 * other action is only logged. Each toast text is the action name without its package prefix.
 */
package com.weldano.smartgolf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.weldano.smartgolf.c.Logger;

/**
 * Shows a short toast naming each nrfUART GATT broadcast it receives. The toast is attached to the
 * fragment's host activity.
 */
class TutorialGattToastReceiver extends BroadcastReceiver {
	/**
	 * Fragment whose host activity serves as the toast context. It is read again on each
	 * broadcast.
	 */
	final TutorialFragment fragment;

	TutorialGattToastReceiver(final TutorialFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		// Each check below compares this string exactly, with equals, so matching is
		// case-sensitive.
		String action = intent.getAction();
		Logger.logDebug("onReceive() action:" + action+", "+intent);
		if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
			// These are separate ifs, but one action string can match only one of them.
			Toast.makeText(fragment.getActivity(),  "ACTION_GATT_CONNECTED", Toast.LENGTH_SHORT).show();
		}

		if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {
			Toast.makeText(fragment.getActivity(),  "ACTION_GATT_DISCONNECTED", Toast.LENGTH_SHORT).show();
		}

		if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
			Toast.makeText(fragment.getActivity(),  "ACTION_GATT_SERVICES_DISCOVERED", Toast.LENGTH_SHORT).show();
		}

		if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
			Toast.makeText(fragment.getActivity(),  "ACTION_DATA_AVAILABLE", Toast.LENGTH_SHORT).show();
		}

		if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")){
			Toast.makeText(fragment.getActivity(), "DEVICE_DOES_NOT_SUPPORT_UART", Toast.LENGTH_SHORT).show();
		}
	}

}
