/*
 * Runnable that closes the app through whichever MainActivity instance exists when it runs, not
 * through an activity captured at construction.
 */
package com.weldano.smartgolf;

class CloseAppAfterDfuTask implements Runnable {
    final DeviceActivity activity;
    
    CloseAppAfterDfuTask(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }
    
    @Override
    public void run() {
        // Does nothing when getInstance returns null; otherwise MainActivity closes the app after
        // a delay.
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.closeAppDelayed();
        }
    }
}
