package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

/**
 * Any message posted here finishes the activity, whatever the message holds.
 */
class FinishHandler extends Handler {
    final PushActivity activity;

    FinishHandler(PushActivity arg1) {
        super();

        this.activity = arg1;
    }

    @Override
    public void handleMessage(Message arg4) {
        this.activity.finish();
    }
}
