package com.weldano.smartgolf.service;

import java.util.HashMap;
import java.util.UUID;

/**
 *	Known GATT service and characteristic UUIDs and a map of their display names.
 */
public class BleUuids {
	/**
	 * The map holds characteristic names as well as service names. Keys are UUIDs, which compare
	 * by value.
	 */
	private static HashMap serviceNames = new HashMap();

	// These are standard GATT service UUIDs
	public static final UUID heartRateServiceUuid = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
	public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public static final UUID genericAccessServiceUuid = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
	public static final UUID genericAttributeServiceUuid = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

	// This is the standard GATT characteristic for heart rate measurements
	public static final UUID heartRateMeasurementUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

	// These are standard GATT characteristics for device information
	public static final UUID manufacturerNameUuid = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
	public static final UUID modelNumberUuid = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
	public static final UUID firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

	// These are standard GATT characteristics for generic access
	public static final UUID deviceNameUuid = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
	public static final UUID appearanceUuid = UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");
	public static final UUID preferredConnParamsUuid = UUID.fromString("00002a04-0000-1000-8000-00805f9b34fb");

	// This is a standard GATT characteristic for generic attribute
	public static final UUID serviceChangedUuid = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");

	// This descriptor UUID is used to enable notifications of GATT characteristics
	public static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final UUID vendorServiceOneUuid = UUID.fromString("00009001-9c80-11e3-a5e2-0800200c9a66");
	public static final UUID vendorServiceTwoUuid = UUID.fromString("0000900a-9c80-11e3-a5e2-0800200c9a66");
	public static final UUID vendorServiceThreeUuid = UUID.fromString("0000a000-9c80-11e3-a5e2-0800200c9a66");
	public static final UUID vendorServiceFourUuid = UUID.fromString("0000a006-9c80-11e3-a5e2-0800200c9a66");

	// This descriptor UUID is used to enable notifications of GATT characteristics
	public static final UUID clientConfigDescriptorAltUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	// UART service and characteristics
	public static final UUID uartServiceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID uartRxUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID uartTxUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

	static {
		// Services
		serviceNames.put(heartRateServiceUuid, "Heart Rate Service");
		serviceNames.put(deviceInfoServiceUuid, "Device Information Service");
		serviceNames.put(genericAccessServiceUuid, "Generic Access Service");	
		serviceNames.put(genericAttributeServiceUuid, "Generic Attribute Service");	
		
		// Heart Rate Service Characteristics
		serviceNames.put(heartRateMeasurementUuid, "Heart Rate Measurement");
		
		// Device Information Service Characteristics
		serviceNames.put(manufacturerNameUuid, "Manufacturer Name String");
		serviceNames.put(modelNumberUuid, "Model Number String");
		serviceNames.put(firmwareRevisionUuid, "Firmware Revision String");
		
		// Generic Access Service Characteristics
		serviceNames.put(deviceNameUuid, "Device Name");
		serviceNames.put(appearanceUuid, "Appearance");		
		serviceNames.put(preferredConnParamsUuid, "Peripheral Preferred Connection Parameters");		
		
		// Generic Attribute Service Characteristic
		serviceNames.put(serviceChangedUuid, "Service Changed");
	}
}
