package com.weldano.smartgolf;

class ScanUpdateTask implements Runnable { 

	final BleScanCallback scanCallback;

    ScanUpdateTask(BleScanCallback callback) {
        scanCallback = callback;
    }

	/**
	 * Runs updateSearch on the UI thread for BleScanCallback.
	 */
	public void run() {
		scanCallback.activity.updateSearch();
	}

}
