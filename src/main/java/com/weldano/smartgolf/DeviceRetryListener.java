package com.weldano.smartgolf;

import android.view.View;

class DeviceRetryListener implements View.OnClickListener {
    final DeviceActivity activity;
    
    DeviceRetryListener(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }
    
    @Override
    public void onClick(View view) {
        // The dialog must be non-null here. It is cleared before the firmware update starts.
        activity.dialog.dismiss();
        activity.dialog = null;

        activity.checkConnectionAndUpdateFirmware();
    }
}
