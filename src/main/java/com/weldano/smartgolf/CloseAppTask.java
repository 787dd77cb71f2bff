/*
 * Order matters: message 6 goes to the service before stopVcLogger stops it, and the activity is
 * finished only after the app is marked inactive.
 */
package com.weldano.smartgolf;

/**
 * Closes the app as the second Back press does: tells the logger service, stops it, marks the app
 * inactive and finishes the activity.
 */
class CloseAppTask implements Runnable {
    final MainActivity activity;
    CloseAppTask(MainActivity mainActivity) {
        activity = mainActivity;
    }
    public void run() {
        activity.sendMessageToService(6, null);
        activity.stopVcLogger();
        BaseApplication.setActive(false);
        activity.finish();
    }
}
