/*
 * Checks connectionState once. State 10 disconnects, states 3 and 0 call checkBleReconnect, and
 * any other state does nothing.
 */
package com.weldano.smartgolf;

class ConnectionCheckTask implements Runnable {
    final MainActivity activity;

    ConnectionCheckTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        if(activity.connectionState == 10) {
            activity.disconnectBle();
            return;
        }
        if(activity.connectionState == 3 || activity.connectionState == 0) {
            activity.checkBleReconnect();
            return;
        }
    }
}
