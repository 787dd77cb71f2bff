/*
 * Click handler that dismisses DeviceActivity's dialog and clears the field; the dialog must be
 * set when this runs, as it is used without a check.
 */
package com.weldano.smartgolf;

import android.view.View;

class DeviceDialogCloseListener implements View.OnClickListener {
    final DeviceActivity activity;
    
    DeviceDialogCloseListener(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
