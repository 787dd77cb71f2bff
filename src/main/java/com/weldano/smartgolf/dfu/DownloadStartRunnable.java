/*
 * Switches the DFU manager to STAGE_DOWNLOAD when run, so the switch can be queued as a Runnable.
 */
package com.weldano.smartgolf.dfu;

class DownloadStartRunnable implements Runnable {
    final PopupDfuManager manager;

    DownloadStartRunnable(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setStage(PopupDfuManager.STAGE_DOWNLOAD);
    }
}
