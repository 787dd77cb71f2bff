/*
 * Applies results posted to this Handler for AvailableActivity: a message with what 1 fills the
 * activity's data and list from a ClubDirectory, and any message closes the loading dialog.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.course.ClubDirectory;

class AvailableHandler extends Handler {
    final AvailableActivity activity;
    
    AvailableHandler(AvailableActivity availableActivity) {
        this.activity = availableActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only what 1 carries data: a ClubDirectory that is loaded before updateList is applied
        // with the current mode.
        switch (msg.what) {
            case 1:
                ClubDirectory clubDirectory = (ClubDirectory) msg.obj;
                activity.initData(clubDirectory);
                activity.updateList(activity.sortMode);
                break;

            default:
                break;
        }

        // Runs for every message, unknown codes included, so any message ends the loading state;
        // nulling the field makes later messages skip the dismiss.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
    }
}
