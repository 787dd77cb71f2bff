/*
 * Posted a second after an upload failure that still has retries left; the restart stage starts
 * the DFU service again.
 */
package com.weldano.smartgolf.dfu;

final class RestartUploadRunnable implements Runnable {
    final PopupDfuManager manager;

    RestartUploadRunnable(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setStage(PopupDfuManager.STAGE_UPLOAD_RESTART);
    }
}
