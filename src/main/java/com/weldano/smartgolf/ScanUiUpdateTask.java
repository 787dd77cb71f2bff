/*
 * Runnable that DeviceScanCallback posts to the UI thread to refresh the fragment's device
 * selection.
 */
package com.weldano.smartgolf;

class ScanUiUpdateTask implements Runnable {
    final DeviceScanCallback scanCallback;

    ScanUiUpdateTask(final DeviceScanCallback callback) {
        scanCallback = callback;
    }

    public void run() {
        scanCallback.fragment.updateDeviceSelection();
    }
}
