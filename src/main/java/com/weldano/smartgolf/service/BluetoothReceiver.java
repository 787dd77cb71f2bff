/*
 * Turns system Bluetooth broadcasts into app-level signals. Adapter on/off state changes are
 * re-sent as app-specific actions. Bond-state and ACL connect, disconnect and disconnect-request
 * events are only logged. All handling runs inside one try block, so an exception from a malformed
 * intent is logged and never leaves onReceive.
 */
package com.weldano.smartgolf.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothReceiver extends BroadcastReceiver {
	static boolean bluetoothOnFlag = false;
	static boolean bluetoothBusyFlag = false;
	static String lastDeviceAddress = null;
	private Context context;

	/**
	 * The relayed intent carries only the action, with no extras, and goes out through
	 * Context.sendBroadcast, so it is system-wide, unlike the LocalBroadcastManager broadcasts
	 * UartService sends.
	 */
	private void relayBroadcast(Context context, String action) {
		Intent sendIntent = new Intent(action);
		context.sendBroadcast(sendIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.w("BluetoothReceiver", "onReceive() context:" + context + ", intent:" + intent);

		try {
			this.context = context;
			final String action = intent.getAction();

			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
				// If EXTRA_STATE is missing the value is BluetoothAdapter.ERROR, which matches no
				// case below, so nothing is relayed.
				final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

				// Each of the four adapter states maps to exactly one relayed action; any other
				// value falls through the switch silently.
				switch (blueState){
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.w("BluetoothReceiver", "Turning Bluetooth on...");
					relayBroadcast(context, "com.weldano.smartgolf.service.ACTION_BLUETOOTH_TURNING_ON");
					break;
				case BluetoothAdapter.STATE_ON:
					Log.w("BluetoothReceiver", "Bluetooth on");
					relayBroadcast(context, "com.weldano.smartgolf.service.ACTION_BLUETOOTH_ON");
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.w("BluetoothReceiver", "Turning Bluetooth off...");
					relayBroadcast(context, "com.weldano.smartgolf.service.ACTION_BLUETOOTH_TURNING_OFF");
					break;
				case BluetoothAdapter.STATE_OFF:
					Log.w("BluetoothReceiver", "Bluetooth off");
					relayBroadcast(context, "com.weldano.smartgolf.service.ACTION_BLUETOOTH_OFF");
					break;
				}
			} 
			else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					// If EXTRA_BOND_STATE is missing this is -1; the state is only logged and
					// changes nothing.
					final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
					Log.w("BluetoothReceiver", "BluetoothReceiver ACTION_BOND_STATE_CHANGED " + device + ", state:" + state);
				}
			} 
			else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				// The device is not null-checked here; a missing extra just logs "null".
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.w("BluetoothReceiver", "BluetoothReceiver ACTION_ACL_CONNECTED " + device);
			} 
			else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.w("BluetoothReceiver", "BluetoothReceiver ACTION_ACL_DISCONNECTED " + device);
			} 
			else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.w("BluetoothReceiver", "BluetoothReceiver ACTION_ACL_DISCONNECT_REQUESTED " + device);
			}
		} catch (Exception e) {
			// The exception is logged under its own tag and swallowed, so the system's broadcast
			// dispatch never sees it.
			Log.e("Receive Error", " "+ e);
		}
	}
}
