/*
 * Connects TutorialFragment to the UART service. When the bind completes, the service taken from
 * the local binder is stored in the fragment's uartService field and initialized once, so the
 * fragment can use it from then on. A disconnect changes nothing, so uartService keeps the last
 * instance it was given.
 */
package com.weldano.smartgolf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.service.LocalBinder;

class TutorialUartConnection implements ServiceConnection {
    /**
     * The fragment whose uartService field this connection fills.
     */
    final TutorialFragment fragment;

    TutorialUartConnection(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast assumes a LocalBinder, which requires the service to run in this process.
        this.fragment.uartService = ((LocalBinder)binder).getService();
        Logger.logError("onServiceConnected mService= " + this.fragment.uartService);
        // An initialize failure is only logged, and uartService keeps the instance.
        if(this.fragment.uartService == null || !this.fragment.uartService.initialize()) {
            Logger.logError("Unable to initialize Bluetooth");
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
