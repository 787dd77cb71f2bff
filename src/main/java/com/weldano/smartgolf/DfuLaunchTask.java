/*
 * Runnable that hands the device to PopupDfuManager: it stops MainActivity's connection first,
 * then starts the manager for a result with request code 2000, passing BaseApplication.denaryText
 * and the device address as extras.
 */
package com.weldano.smartgolf;

import android.content.Intent;

import com.weldano.smartgolf.dfu.PopupDfuManager;

class DfuLaunchTask implements Runnable {
    final DeviceActivity activity;
    private final MainActivity mainActivity;
    
    DfuLaunchTask(DeviceActivity deviceActivity, MainActivity mainActivity) {
        this.activity = deviceActivity;
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void run() {
        mainActivity.stopConnection();

        Intent intent = new Intent(activity, PopupDfuManager.class);
        // CLEAR_TOP with SINGLE_TOP reuses a manager already in the task and removes screens above
        // it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("contenst", BaseApplication.denaryText);
        intent.putExtra("address", activity.address);
        activity.startActivityForResult(intent, 2000);
    }
}
