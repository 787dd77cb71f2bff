/*
 * Posted by scanLeDevices to end a scan after ten seconds, using whatever adapter and callback the
 * scanner holds when it runs.
 */
package com.weldano.smartgolf.trigger;

class ScanStopTask implements Runnable {

	final BleScanner scanner;

	ScanStopTask(BleScanner scanner){
		this.scanner = scanner;
	}

	@Override
	public void run() {
		scanner.scanning = false;

		scanner.bluetoothAdapter.stopLeScan(scanner.scanCallback);
	}

}
