/*
 * Delayed second step of ReconnectTask. The state is checked again when this runs, and it
 * reconnects to deviceAddress only while that state is still 0 or 3.
 */
package com.weldano.smartgolf;

class ReconnectDelayTask implements Runnable {
    final ReconnectTask reconnectTask;

    ReconnectDelayTask(ReconnectTask task) {
        reconnectTask = task;
    }

    public void run() {
        if (reconnectTask.activity.connectionState == 0 || reconnectTask.activity.connectionState == 3) {
            reconnectTask.activity.connectBle(reconnectTask.activity.deviceAddress);
        }
    }
}
