package com.weldano.smartgolf;

class PendingActionTask implements Runnable {
    final MainActivity activity;

    PendingActionTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Delegates to closeAppDelayed; any delay is decided there.
     */
    public void run() {
        activity.closeAppDelayed();
    }
}
