/*
 * Click handler that dismisses DeviceActivity's dialog when one is set, but leaves the field
 * pointing at the dismissed dialog.
 */
package com.weldano.smartgolf;

import android.view.View;

class DeviceDialogDismissListener implements View.OnClickListener {
    final DeviceActivity activity;
    
    DeviceDialogDismissListener(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
