package com.weldano.smartgolf;

/**
 * Applies the download result through setMode on the UI thread.
 */
class UiStateRunnable implements Runnable {
    final DownloadResultPoster poster;
    private final int state;

    UiStateRunnable(DownloadResultPoster poster, int state) {
        this.poster = poster;
        this.state = state;
    }

    @Override
    public void run() {
        this.poster.downloadThread.activity.setMode(this.state);
    }
}
