/*
 * Posted to the main handler when the download result check fails; it moves the manager to the
 * download-fail stage and its dialog.
 */
package com.weldano.smartgolf.dfu;

class DownloadFailedRunnable implements Runnable {
    final FirmwareDownloadTask downloadTask;

    DownloadFailedRunnable(FirmwareDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        downloadTask.manager.setStage(PopupDfuManager.STAGE_DOWNLOAD_FAIL);
    }
}
