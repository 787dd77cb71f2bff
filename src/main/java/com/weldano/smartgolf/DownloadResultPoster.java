/*
 * Carries a download mode from a worker thread and hands it to the activity's UI thread via
 * runOnUiThread and a UiStateRunnable.
 */
package com.weldano.smartgolf;

class DownloadResultPoster implements Runnable {
    private final int state;
    final DownloadThread downloadThread;

    DownloadResultPoster(DownloadThread downloadThread, int state) {
        this.downloadThread = downloadThread;
        this.state = state;
    }

    @Override
    public void run() {
        this.downloadThread.activity.runOnUiThread(new UiStateRunnable(this, this.state));
    }
}
