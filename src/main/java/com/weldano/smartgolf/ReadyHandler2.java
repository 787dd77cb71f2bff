package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class ReadyHandler2 extends Handler {


    ReadyHandler2(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    /**
     * Same as ReadyHandler: any message marks the app active, then sets mode 41.
     */
    public void handleMessage(Message message) {
        BaseApplication.setActive(true);
        activity.setMode2(41);
    }

    final MainActivity activity;
}
