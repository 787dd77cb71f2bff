/*
 * Dismisses the "FIRMWARE" dialog if it is current. It also closes the app after a delay when
 * BaseApplication.nonaryText equals "MAJOR", ignoring case; a null value matches nothing.
 */
package com.weldano.smartgolf;

import android.view.View;

class FirmwareUpdateClickListener implements View.OnClickListener {
    final MainActivity activity;

    FirmwareUpdateClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onClick(View view) {
        if(activity.dialog != null && "FIRMWARE".equalsIgnoreCase(activity.dialog.getTag())) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        if("MAJOR".equalsIgnoreCase(BaseApplication.nonaryText))
            activity.closeAppDelayed();
    }
}
