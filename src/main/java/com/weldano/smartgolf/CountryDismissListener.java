/*
 * When the country dialog closes, stores the picked country on AvailableActivity and reloads its
 * data for that country.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class CountryDismissListener implements DialogInterface.OnDismissListener {
    final AvailableActivity activity;
    private final RadioListDialog dialog;

    CountryDismissListener(AvailableActivity availableActivity, RadioListDialog dialog) {
        this.activity = availableActivity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // A negative index loads nothing. Otherwise the picked countryList entry becomes countryName
        // and countryCode is cleared before loading.
        if (dialog.selectedIndex >= 0) {
            activity.countryName = (String) activity.countryList.get(dialog.selectedIndex);
            // A code picked by LanguageDismissListener belongs to the old country, so it is
            // dropped rather than sent with the new name.
            activity.countryCode = null;

            activity.loadData(activity.countryName, activity.countryCode);
        }
    }
}
