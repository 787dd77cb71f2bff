package com.weldano.smartgolf;

class ScanUpdateTask implements Runnable { 

	final BleScanCallback scanCallback;

    ScanUpdateTask(BleScanCallback blescancallback) {
        scanCallback = blescancallback;
    }

	/**
	 * Runs updateSearch on the UI thread for BleScanCallback.
	 */
	public void run() {
		scanCallback.activity.updateSearch();
	}

}
