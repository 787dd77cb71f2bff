/*
 * In state 0, reconnects to deviceAddress at once. In state 3, it waits 1000 ms through
 * ReconnectDelayTask, which checks again. Other states do nothing.
 */
package com.weldano.smartgolf;

class ReconnectTask implements Runnable {
    final MainActivity activity;

    ReconnectTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        if(activity.connectionState == 0) {
            activity.connectBle(activity.deviceAddress);
            return;
        }
        if(activity.connectionState == 3) {
            activity.handler.postDelayed(new ReconnectDelayTask(this), 1000L);
            return;
        }
    }
}
