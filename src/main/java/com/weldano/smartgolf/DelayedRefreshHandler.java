/*
 * Calls the main activity's checkGps for any message, reaching the activity through the parent
 * handler.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class DelayedRefreshHandler extends Handler {
    final MainActivityHandler parent;

    DelayedRefreshHandler(MainActivityHandler parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message message) {
        this.parent.activity.checkGps();
    }
}
