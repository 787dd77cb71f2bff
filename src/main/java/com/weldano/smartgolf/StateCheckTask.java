package com.weldano.smartgolf;

class StateCheckTask implements Runnable {
    final MainActivity activity;

    StateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same checks as ConnectionCheckTask: state 10 disconnects, states 3 and 0 check reconnect.
     */
    public void run() {
        if (this.activity.connectionState == 10) {
            this.activity.disconnectBle2();
        } else if (this.activity.connectionState == 3 || this.activity.connectionState == 0) {
            this.activity.checkBleReconnect2();
        }
    }
}
