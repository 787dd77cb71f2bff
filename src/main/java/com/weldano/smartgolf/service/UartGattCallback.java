package com.weldano.smartgolf.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.weldano.smartgolf.c.Logger;

/**
 * Receives GATT events for UartService's single connection and updates the service's shared
 * fields. It also announces each event as a local broadcast. A successful connect clears the
 * queue, sets STATE_CONNECTED, broadcasts, then starts service discovery, which later arrives in
 * onServicesDiscovered. Data reads and notifications refresh lastReceiveTime, which PollingTask
 * compares against its 5-second idle limit.
 */
class UartGattCallback extends  BluetoothGattCallback {
	final UartService uartService;
	UartGattCallback(final UartService uartService){
		super();
		this.uartService = uartService;
	}

	@Override
	public void onCharacteristicChanged(
			final BluetoothGatt gatt,
			final BluetoothGattCharacteristic characteristic) {
		// A notification counts as activity, which pushes back PollingTask's idle disconnect.
		this.uartService.lastReceiveTime = System.currentTimeMillis();
		// broadcastUpdate attaches the characteristic's UUID string and current value as extras.
		uartService.broadcastUpdate("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE", characteristic);
	}

	@Override
	public void onCharacteristicRead(
			final BluetoothGatt gatt,
			final BluetoothGattCharacteristic characteristic,
			final int status) {

		// A failed read neither refreshes lastReceiveTime nor broadcasts anything.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			this.uartService.lastReceiveTime = System.currentTimeMillis();
			uartService.broadcastUpdate("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE", characteristic);
		}
	}
	
	@Override
	public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// A connected state with a non-success status is ignored. connectionState keeps its
			// earlier value, such as STATE_CONNECTING, so PollingTask requests a disconnect once 5
			// s pass without activity.
			if (status == BluetoothGatt.GATT_SUCCESS){
				// Cleared before STATE_CONNECTED is set, so messages queued for an earlier link are
				// never dispatched on this one.
				this.uartService.clearPendingMessages();
				this.uartService.connectionState = BluetoothProfile.STATE_CONNECTED;
				// This starts the idle clock at the moment of connection, so the 5 s window counts
				// from here.
				this.uartService.lastReceiveTime = System.currentTimeMillis();
				uartService.broadcastAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
				Logger.logInfoTagged("nRFUART", "Connected to GATT server.");
				// Attempts to discover services after successful connection.
				Logger.logInfoTagged("nRFUART", "Attempting to start service discovery:" + this.uartService.bluetoothGatt.discoverServices());
			}
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// Any disconnect, whatever its status, returns to STATE_DISCONNECTED. PollingTask then
			// requests a reconnect on its next tick when autoReconnect is set.
			this.uartService.clearPendingMessages();
			this.uartService.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			this.uartService.lastReceiveTime = System.currentTimeMillis();
			Logger.logInfoTagged("nRFUART", "Disconnected from GATT server.");
			uartService.broadcastAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		// On success the broadcast carries the descriptor's owning characteristic and its value,
		// not the descriptor's own value. A failure is only logged, so listeners receive no
		// broadcast.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			uartService.broadcastUpdate("com.nordicsemi.nrfUART.ACTION_DATA_WRITE_DESCRIPTOR", descriptor.getCharacteristic());
			Logger.logWarnTagged("nRFUART", "onDescriptorWrite() successfully. "+ descriptor.getUuid() + ", "+ descriptor.getCharacteristic().getUuid());
		} else {
			Logger.logWarnTagged("nRFUART", "onDescriptorWrite() Error. "+status+", "+ descriptor.getUuid() + ", "+ descriptor.getCharacteristic().getUuid());
		}
	};
	  
	@Override
	public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		// Discovery counts as activity. On failure nothing is broadcast and the state stays
		// STATE_CONNECTED, so PollingTask requests a disconnect after 5 s without data.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Logger.logWarnTagged("nRFUART", "mBluetoothGatt = "+ uartService.bluetoothGatt );
			this.uartService.lastReceiveTime = System.currentTimeMillis();
			uartService.broadcastAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
		} else {
			Logger.logWarnTagged("nRFUART", "onServicesDiscovered received: " + status);
		}
	}
}
