package com.weldano.smartgolf;

/**
 * Switches the activity to mode 28 when run.
 */
class ShowPopup28Task implements Runnable {
    final MainActivity activity;

    ShowPopup28Task(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        activity.setMode(28);
    }
}
