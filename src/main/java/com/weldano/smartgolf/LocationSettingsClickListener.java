/*
 * The dialog is dismissed only if its tag is "GPS", so another popup stays open. The settings
 * screen is then started for result with request code 101, which lets the activity's result
 * handling recognise this return among its other requests.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.view.View;

/** GPS popup: closes the popup and opens the location source settings */
class LocationSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    LocationSettingsClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onClick(View view) {
        if(activity.dialog != null && "GPS".equalsIgnoreCase(activity.dialog.getTag())) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivityForResult(intent, 101);
    }
}
