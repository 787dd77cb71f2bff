/*
 * Posted to the main handler once the download passes its length check; it moves the manager to
 * download-complete, which schedules the search.
 */
package com.weldano.smartgolf.dfu;

class DownloadCompleteRunnable implements Runnable {
    final FirmwareDownloadTask downloadTask;

    DownloadCompleteRunnable(FirmwareDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        downloadTask.manager.setStage(PopupDfuManager.STAGE_DOWNLOAD_COMPLETE);
    }
}
