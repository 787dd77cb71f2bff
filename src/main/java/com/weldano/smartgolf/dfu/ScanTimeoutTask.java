/*
 * Runs ten seconds after a scan starts. If the scan is still active, it ends the search as success
 * when a device has been stored, and as failure otherwise.
 */
package com.weldano.smartgolf.dfu;

final class ScanTimeoutTask implements Runnable {
    final PopupDfuManager manager;

    ScanTimeoutTask(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.scanning) {
            if (manager.targetDevice == null) {
                manager.setStage(PopupDfuManager.STAGE_SEARCH_FAIL);
            }
            else {
                manager.setStage(PopupDfuManager.STAGE_SEARCH_SUCCESS);
            }
        }
    }
}
