/*
 * Dismisses the dialog only while it is still the "FIRMWARE" one, but always requests the firmware
 * update. A click still proceeds even if another dialog replaced it.
 */
package com.weldano.smartgolf;

import android.view.View;

class FirmwareCheckClickListener implements View.OnClickListener {
    final MainActivity activity;

    FirmwareCheckClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onClick(View view) {
        if(activity.dialog != null && "FIRMWARE".equalsIgnoreCase(activity.dialog.getTag())) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        activity.requestFirmwareUpdate();
    }
}
