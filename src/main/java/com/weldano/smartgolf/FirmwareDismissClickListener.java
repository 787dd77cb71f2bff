/*
 * Closes the firmware dialog and does nothing else. A dialog with any other tag stays open, so
 * this click cannot close an unrelated popup.
 */
package com.weldano.smartgolf;

import android.view.View;

class FirmwareDismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    FirmwareDismissClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onClick(View view) {
        if(activity.dialog != null && "FIRMWARE".equalsIgnoreCase(activity.dialog.getTag())) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
