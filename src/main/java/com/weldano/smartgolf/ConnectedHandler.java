/*
 * Shows a "Connected" toast for the tutorial fragment and moves it to state 27, whatever message
 * arrives.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.c.ToastHelper;

class ConnectedHandler extends Handler {
    final TutorialFragment fragment;

    ConnectedHandler(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        ToastHelper.getInstance(this.fragment.getActivity()).show("Connected");
        this.fragment.setState(27);
    }
}
