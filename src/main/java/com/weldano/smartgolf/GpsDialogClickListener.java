/*
 * Closes the "GPS" dialog if it is current. It then sets gpsCheckPending and stamps gpsSignalTime
 * with the current time, recording when the pending GPS check was requested.
 */
package com.weldano.smartgolf;

import android.view.View;

class GpsDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    GpsDialogClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.dialog != null && "GPS".equalsIgnoreCase(activity.dialog.getTag())) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        activity.gpsCheckPending = true;
        activity.gpsSignalTime = System.currentTimeMillis();
    }
}
