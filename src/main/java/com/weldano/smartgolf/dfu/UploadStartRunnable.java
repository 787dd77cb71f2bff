/*
 * Switches the DFU manager to STAGE_UPLOAD when run, so the switch can be queued as a Runnable.
 */
package com.weldano.smartgolf.dfu;

final class UploadStartRunnable implements Runnable {
    final PopupDfuManager manager;

    UploadStartRunnable(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setStage(PopupDfuManager.STAGE_UPLOAD);
    }
}
