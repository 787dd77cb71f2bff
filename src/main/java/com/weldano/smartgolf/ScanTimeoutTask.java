package com.weldano.smartgolf;

class ScanTimeoutTask implements Runnable {
    final TutorialFragment activity;

    ScanTimeoutTask(final TutorialFragment activity) {
        this.activity = activity;
    }

    /**
     * Clears scanFinished and sets state 21, the same state the scan timeout message sets.
     */
    public void run() {
        activity.scanFinished = false;
        activity.setState(21);
    }
}
