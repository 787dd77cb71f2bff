/*
 * Stops the device connection before opening PopupDfuManager. The screen gets
 * BaseApplication.denaryText under "contenst" and the device address under "address", and its
 * result comes back under request code 2000.
 */
package com.weldano.smartgolf;

import android.content.Intent;

import com.weldano.smartgolf.dfu.PopupDfuManager;

class StartDfuPopupTask implements Runnable {
    final MainActivity activity;

    StartDfuPopupTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        //Stop connection to device
        activity.stopConnection();

        //open dfu
        Intent intent = new Intent(activity, PopupDfuManager.class);
        // If the screen is already in the task, CLEAR_TOP removes the activities above it and
        // SINGLE_TOP reuses that instance instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("contenst", BaseApplication.denaryText);
        intent.putExtra("address", activity.getDeviceAddress());
        activity.startActivityForResult(intent, 2000);
    }
}
