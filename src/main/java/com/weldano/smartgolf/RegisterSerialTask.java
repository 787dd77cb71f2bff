/*
 * Runnable that only calls setMode(28) on the MainActivity given at construction, so that the call
 * can be posted to a Handler.
 */
package com.weldano.smartgolf;

/**
 * Switches the activity to mode 28, which registers the found marker as its serial number.
 */
class RegisterSerialTask implements Runnable {
    final MainActivity activity;

    RegisterSerialTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        activity.setMode(28);
    }
}
