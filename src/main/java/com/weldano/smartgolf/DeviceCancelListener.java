package com.weldano.smartgolf;

import android.view.View;

class DeviceCancelListener implements View.OnClickListener {
    final DeviceActivity activity;
    
    DeviceCancelListener(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }
    
    @Override
    public void onClick(View view) {
        // The dialog must be non-null here. It is cleared before
        // checkConnectionAndSendCalibration runs.
        activity.dialog.dismiss();
        activity.dialog = null;

        activity.checkConnectionAndSendCalibration();
    }
}
