/*
 * Handler bound to the looper of the thread that constructs it; message 21 sets the fragment's
 * state to 21, and every message, whatever its code, then refreshes the device selection.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

class ScanMessageHandler extends Handler {
    final TutorialFragment fragment;

    ScanMessageHandler(final TutorialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // scan timeout
            case 21:
                fragment.setState(21);
                break;
            default:
                break;
        }

        fragment.updateDeviceSelection();
    }
}
