/*
 * Carries one download percentage from the worker thread to the main thread, where it writes the
 * number to the percent text and the seek bar.
 */
package com.weldano.smartgolf.dfu;

class ProgressUpdateRunnable implements Runnable {
    final FirmwareDownloadTask downloadTask;
    private final int percent;

    ProgressUpdateRunnable(FirmwareDownloadTask downloadTask, int pct) {
        this.downloadTask = downloadTask;
        this.percent = pct;
    }

    @Override
    public void run() {
        downloadTask.manager.percentView.setText(percent + "%");
        downloadTask.manager.progressBar.setProgress(percent);
    }
}
