/*
 * Click listener on TutorialFragment that sends the user to the system location settings and
 * closes the fragment's GPS dialog first.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class TutorialGpsSettingsClickListener implements View.OnClickListener {
    final TutorialFragment fragment;

    TutorialGpsSettingsClickListener(final TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Dismisses any open GPS dialog and clears the field first, so the dialog is not left
        // showing behind the settings screen.
        if (fragment.gpsDialog != null) {
            fragment.gpsDialog.dismiss();
            fragment.gpsDialog = null;
        }
        // Opens the system location source settings.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Started through the fragment, which must be attached to an activity at this moment or
        // startActivity throws IllegalStateException.
        fragment.startActivity(intent);
    }
}
