/*
 * When the language dialog closes, the chosen label becomes AvailableActivity's countryCode and
 * the data is reloaded for the current countryName.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class LanguageDismissListener implements DialogInterface.OnDismissListener {
	private final RadioListDialog dialog;
	final AvailableActivity activity;
	/**
	 * labels must be the array the dialog lists, in the same order, because the selected index
	 * reads straight from it.
	 */
	private final String[] labels;
	LanguageDismissListener(AvailableActivity activity, RadioListDialog dialog, String[] labels) {
		this.activity = activity;
		this.dialog = dialog;
		this.labels = labels;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A negative selectedIndex means nothing was picked, so countryCode stays unchanged.
		// Otherwise the chosen label becomes the code and the data reloads.
		if (this.dialog.selectedIndex >= 0) {
			activity.countryCode = labels[this.dialog.selectedIndex];
			activity.loadData(activity.countryName, activity.countryCode);
		}
	}
}
