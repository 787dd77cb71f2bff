/*
 * Marks the network check as done, then dismisses whatever dialog is open, regardless of its tag,
 * and clears the reference.
 */
package com.weldano.smartgolf;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    CloseDialogClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onClick(View view) {
        activity.networkChecked = true;
        if(activity.dialog != null)
            activity.dialog.dismiss();
        activity.dialog = null;
    }
}
