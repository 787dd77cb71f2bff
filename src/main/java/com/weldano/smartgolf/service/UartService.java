package com.weldano.smartgolf.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;

import com.weldano.smartgolf.c.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device. Holds the link to one GATT server at a time. It queues work as
 * Messages that PollingTask hands to messageHandler, at most one per tick.
 */
public class UartService extends Service {
	
	public static final boolean sdkFlagSet = (Build.VERSION.SDK_INT & 8) != 0;
	public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public static final UUID txPowerServiceUuid = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
	public static final UUID txPowerLevelUuid = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");
	/**
	 * Client Characteristic Configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE to it
	 * makes the peripheral start sending notifications.
	 */
	public static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final UUID firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	
	public static final UUID deviceInfoAltUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public static final UUID uartServiceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	/**
	 * sendData writes outgoing bytes to this characteristic.
	 */
	public static final UUID uartRxUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID uartTxUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	
	/**
	 * Static, so it is shared by every UartService instance and read by PollingTask without a
	 * reference to one.
	 */
	public static boolean timerPaused = false; 
	
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	String deviceAddress;
	BluetoothGatt bluetoothGatt;
	int connectionState = BluetoothProfile.STATE_DISCONNECTED;
	long lastReceiveTime = 0;
	boolean autoReconnect = true;

	private final BluetoothGattCallback gattCallback = new UartGattCallback(this);
	private final IBinder binder = new LocalBinder(this);
	/**
	 * Used both as the first delay and as the repeat period. The first tick comes 500 ms after
	 * startTimer.
	 */
	long timerPeriod = 500;  // 0.5 sec.
	
	// messages collected here and dispatched by the timer task
	List pendingMessages = new ArrayList();
	Timer timer = null;
	TimerTask timerTask = null;
	UartHandler messageHandler = new UartHandler(this);
	// What message 11 sends; nothing sets it, so it stays null.
	byte[] pendingData = null;
	
	/**
	 * EXTRA_DATA is whatever getValue() returns at send time.
	 */
	void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
		Logger.logWarnTagged("nRFUART", "broadcastUpdate() action:" + action 
			+ ",uuid:" + characteristic.getUuid());
		final Intent intent = new Intent(action);
		intent.putExtra("com.nordicsemi.nrfUART.EXTRA_UUID", characteristic.getUuid().toString());
		intent.putExtra("com.nordicsemi.nrfUART.EXTRA_DATA", characteristic.getValue());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Hands queued bytes on like a notification from the TX characteristic.
	 */
	void processReceivedData(final byte[] data) {
		final Intent intent = new Intent("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
		intent.putExtra("com.nordicsemi.nrfUART.EXTRA_UUID", uartTxUuid.toString());
		intent.putExtra("com.nordicsemi.nrfUART.EXTRA_DATA", data);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	void broadcastAction(String action){
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(intent);
	}
	
	private void logMessage(String message){
		Logger.logErrorTagged("nRFUART", message);
	}
	
	/**
	 * Enables notification on the given characteristic of the UART service.
	 *
	 * @param uuid UUID of the characteristic to act on.
	 */
	public void enableNotification(final UUID uuid) {
		// Looks the characteristic up under the UART service only. A missing service or
		// characteristic is reported as DEVICE_DOES_NOT_SUPPORT_UART.
		if (bluetoothAdapter == null){
			Logger.logWarnTagged("nRFUART", "BluetoothAdapter not initialized");
			return;
		}
		
		if (bluetoothGatt == null){
			Logger.logWarnTagged("nRFUART", "BluetoothGattCharacteristic is null");
			return;
		}
		
		final BluetoothGattService RxService = bluetoothGatt.getService(UartService.uartServiceUuid);
		if (RxService == null) {
			logMessage("Rx service not found!");
			broadcastAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
			return;
		}
		BluetoothGattCharacteristic Tx = RxService.getCharacteristic(uuid);
		if (Tx == null) {
			logMessage("Tx charateristic not found!");
			broadcastAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
			return;
		}
		
		// This call changes only the local callback routing. The descriptor write below is what
		// asks the peripheral to notify. Its result arrives in onDescriptorWrite.
		boolean status = bluetoothGatt.setCharacteristicNotification(Tx,true);
		BluetoothGattDescriptor descriptor = Tx.getDescriptor(clientConfigDescriptorUuid);
		if (descriptor != null){
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			// When the descriptor exists, status reflects the descriptor write, not
			// setCharacteristicNotification.
			status = bluetoothGatt.writeDescriptor(descriptor);
		}
	      
		Logger.logWarnTagged("nRFUART", "[TX] status=" + status + ",uuid:" + Tx + ",value:ENABLE_NOTIFICATION_VALUE");
	}

	
	/**
	 * Converts the byte array to HEX string.
	 * 
	 * @param buffer
	 * the buffer.
	 * @return the HEX string.
	 */
	public static String bytesToHexString(byte[] buffer) {
	  // Null or empty input gives "". Each byte becomes unpadded lowercase hex plus a colon, e.g.
	  // {0x00, 0x0A, (byte)0xFF} gives "0:a:ff:".
	  String data = "";
	  if ((buffer != null) && (buffer.length > 0)){
		  for (byte aByte : buffer) {
			 if (aByte == 0){
				 data += "0" + ":";
			 } else if (aByte < 0) {
				 // Masking with 0xFF avoids the sign-extended form, e.g. (byte)0xFF gives "ff",
				 // not "ffffffff".
				 data += Integer.toHexString(aByte & 0xFF) + ":";
			 } else {
			     data += Integer.toHexString(aByte) + ":";
			 }
		  }
	  }
	  return data;
	}

	/**
	 * A cancelled Timer cannot be reused, so a new Timer and task are always built. Queued
	 * messages are dropped on restart.
	 */
	private void startTimer(){
		if (timer != null){
    		timer.cancel();
    		timer.purge();
    		timer = null;
		}
		if (timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
		pendingMessages.clear();
    	timerTask = new PollingTask(this);
    	timerPaused = false;
    	timer = new Timer();
    	timer.schedule(timerTask, timerPeriod, timerPeriod);
	}

	private void stopTimer(){
		// Set before cancelling so a run() already in progress skips its work.
		timerPaused = true;
		if (timer != null){
    		timer.cancel();
    		timer.purge();
    		timer = null;
		}
		if (timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * Send data to connected UART device.
	 */
	public final void sendData(final byte[] message) {
		if (bluetoothAdapter == null){
			Logger.logWarnTagged("nRFUART", "BluetoothAdapter not initialized");
			return;
		}
		
		if (bluetoothGatt == null){
			Logger.logWarnTagged("nRFUART", "BluetoothGattCharacteristic is null");
			return;
		}

		final BluetoothGattService RxService = bluetoothGatt.getService(UartService.uartServiceUuid);
		logMessage("mBluetoothGatt null"+ bluetoothGatt);
		if (RxService == null) {
			logMessage("Rx service not found!");
			broadcastAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
			return;
		}
		BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(UartService.uartRxUuid);
		if (RxChar == null) {
			logMessage("Rx charateristic not found!");
			broadcastAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
			return;
		}
		// The write result arrives asynchronously. status only says whether the write was started.
		RxChar.setValue(message);
		boolean status = bluetoothGatt.writeCharacteristic(RxChar);
		Logger.logWarnTagged("nRFUART", "[TX] status=" + status + ",uuid:" + UartService.uartRxUuid + ",value:" + bytesToHexString(message));
	}

	final synchronized void clearPendingMessages(){
		try {
    		pendingMessages.clear();
		} catch (Exception e) {
			Logger.logTaggedError("nRFUART", "Exception", e);
		}
	}
	
	public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, UUID characteristicUuid) {
		if ( (bluetoothGatt == null) || (service == null) ){
			return null;
		}
		return service.getCharacteristic(characteristicUuid);
	}
	/**
	 * Gets the GATT service with the given UUID on the connected device.
	 *
	 * @return The service, or null if there is no GATT connection.
	 */
	public BluetoothGattService getService(UUID serviceUuid) {
		if (bluetoothGatt == null) {
			return null;
		}
		return bluetoothGatt.getService(serviceUuid);
	}		

	/**
	 * Read information from a given characteristic.
	 *
	 * @param characteristic The requested characteristic.
	 */
	public void readCharacteristic(final BluetoothGattCharacteristic characteristic) {
		if (bluetoothAdapter == null){
			Logger.logWarnTagged("nRFUART", "BluetoothAdapter not initialized");
			return;
		}
		
		if (bluetoothGatt == null){
			Logger.logWarnTagged("nRFUART", "BluetoothGattCharacteristic is null");
			return;
		}
		bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Queued only while connected. Otherwise the data is silently dropped. A null array
	 * throws inside the try and is only logged.
	 */
	synchronized public void queueReceivedData(final byte[] value){
		try{
			if (this.connectionState == BluetoothProfile.STATE_CONNECTED){
				ByteArrayOutputStream data = new ByteArrayOutputStream();
		    	data.write(value);
		    	// Code 2 is the one PollingTask collapses: of several consecutive code-2 messages,
		    	// only the newest is delivered.
		    	Message message = Message.obtain(this.messageHandler, 2, data);
		    	this.pendingMessages.add(message);      		
	      	}
		} catch (Exception e) {
			Logger.logTaggedError("nRFUART", "Exception", e);
		}
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 *
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize() {
		// Get a reference to BluetoothAdapter through BluetoothManager.
		if (this.bluetoothManager == null) {
			this.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (this.bluetoothManager == null) {
				Logger.logErrorTagged("nRFUART", "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		this.bluetoothAdapter = bluetoothManager.getAdapter();
		if (this.bluetoothAdapter == null) {
			Logger.logErrorTagged("nRFUART", "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 *
	 * @param address The device address of the destination device.
	 *
	 * @return Return true if the connection is initiated successfully. The connection result
	 *         is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(final String address) {
		boolean result = false;
		
		// Null or empty addresses are rejected before any adapter work.
		if ( (address == null) || (address.length() == 0) ){
			Logger.logWarnTagged("nRFUART", "unspecified address.");
			return result;
		}

		if (this.bluetoothAdapter == null) {
			Logger.logWarnTagged("nRFUART", "BluetoothAdapter not initialized.");
			if (!initialize()){
				return result;
			}
		}

		// Previously connected device.  Try to reconnect.
		if (this.deviceAddress != null && address.equals(this.deviceAddress)
				&& this.bluetoothGatt != null) {
			Logger.logWarnTagged("nRFUART", "Trying to use an existing mBluetoothGatt for connection.");
			// Reuses the existing GATT object for the same address instead of opening a second
			// one.
			if (this.bluetoothGatt.connect()) {
				this.connectionState = BluetoothProfile.STATE_CONNECTING;
				result = true;
			}
		}
		else {
			if (this.bluetoothGatt != null){
				// The old GATT is closed before a new one is opened, so only one client object
				// exists at a time.
				this.bluetoothGatt.close();
				this.bluetoothGatt = null;
			}
			
			final BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
			if (device == null) {
				Logger.logWarnTagged("nRFUART", "Device not found.  Unable to connect.");
			}
			else {
				// new connection
				this.bluetoothGatt = device.connectGatt(this, false, this.gattCallback);
				Logger.logWarnTagged("nRFUART", "Trying to create a new connection.");
				this.deviceAddress = address;
				// STATE_CONNECTING is set before the callback arrives, so PollingTask counts the
				// 5-second idle limit from here.
				this.connectionState = BluetoothProfile.STATE_CONNECTING;
				result = true;
			}
		}
		
		return result;
		
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The disconnection result
	 * is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		if (this.bluetoothAdapter == null) {
			Logger.logWarnTagged("nRFUART", "BluetoothAdapter not initialized");
			return;
		}
		if (this.bluetoothGatt == null) {
			Logger.logWarnTagged("nRFUART", "BluetoothGatt not initialized");
			return;
		} else {
			// STATE_DISCONNECTING makes PollingTask wait 2 seconds from the last activity before
			// requesting a reconnect.
			this.connectionState = BluetoothProfile.STATE_DISCONNECTING;
			bluetoothGatt.disconnect();
		}
	}

	synchronized public void queueUuidMessage(final UUID uuid){
		try{
			if (this.connectionState == BluetoothProfile.STATE_CONNECTED){
				Message message = Message.obtain(this.messageHandler, 1, uuid);
				this.pendingMessages.add(message);
	    	}
		} catch (Exception e) {
			Logger.logTaggedError("nRFUART", "Exception", e);
		}
	}

	synchronized public void queueWriteData(final byte[] bytes){
		try{
			if (this.connectionState == BluetoothProfile.STATE_CONNECTED){
				ByteArrayOutputStream data = new ByteArrayOutputStream();
		    	data.write(bytes);
		    	Message message = Message.obtain(this.messageHandler, 3, data);
				this.pendingMessages.add(message);
	    	}
		} catch (Exception e) {
			Logger.logTaggedError("nRFUART", "Exception", e);
		}
	}
	
	/**
	 * After using a given BLE device, the app must call this method to ensure resources are
	 * released properly.
	 */
	public void close() {
		if (bluetoothGatt != null) {
			Logger.logWarnTagged("nRFUART", "mBluetoothGatt closed");
			// Clearing the address forces the next connect() down the new-connection path.
			deviceAddress = null;
			try {
				bluetoothGatt.close();
			} catch (Exception e) {
				Logger.logTaggedError("nRFUART", "Exception", e);
			}
			bluetoothGatt = null;
		}
	}

	synchronized public void queueReadData(final byte[] bytes){
		try{
			if (this.connectionState == BluetoothProfile.STATE_CONNECTED){
				ByteArrayOutputStream data = new ByteArrayOutputStream();
		    	data.write(bytes);
		    	Message message = Message.obtain(this.messageHandler, 4, data);
		    	this.pendingMessages.add(message);
	    	}
		} catch (Exception e) {
			Logger.logTaggedError("nRFUART", "Exception", e);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		//enter StrictMode tuning only in Debug mode
		final boolean isDebuggable =  ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		if (isDebuggable){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
					.detectDiskWrites().detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
		}

    	// Set before the timer starts so the first idle checks measure from service creation.
    	this.lastReceiveTime = System.currentTimeMillis();
		startTimer();
	}
	
	@Override
	public void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Release the GATT connection when the client unbinds.
		close();
		return super.onUnbind(intent);
	}

}
