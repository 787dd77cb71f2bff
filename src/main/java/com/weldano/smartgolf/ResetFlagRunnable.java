/*
 * Clears the activity's exitPending flag when run.
 */
package com.weldano.smartgolf;

class ResetFlagRunnable implements Runnable {

    ResetFlagRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        activity.exitPending = false;
    }


    final MainActivity activity;
}
