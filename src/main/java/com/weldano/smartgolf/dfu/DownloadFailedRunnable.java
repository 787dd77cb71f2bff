package com.weldano.smartgolf.dfu;

class DownloadFailedRunnable implements Runnable {
    final FirmwareDownloadTask downloadTask;

    DownloadFailedRunnable(FirmwareDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        downloadTask.manager.setStage(downloadTask.manager.STAGE_INIT_FAIL);
    }
}
