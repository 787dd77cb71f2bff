/*
 * Finishes the held PushActivity on any message it handles, whatever the message holds.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
    final PushActivity activity;

    FinishHandler(PushActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.finish();
    }
}
