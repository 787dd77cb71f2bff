/*
 * Opens a RadioListDialog of test-mode labels on WebMapActivity at a fixed height scaled to screen
 * density, and hands the choice to TestModePickerDismissListener.
 */
package com.weldano.smartgolf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.weldano.smartgolf.dialog.RadioListDialog;

class TestModePickerClickListener implements View.OnClickListener {
	final WebMapActivity activity;
	private final int[] values;
	private final String[] labels;
	private final String[] descriptions;
	/**
	 * The activity in which the dismiss listener looks up the timer-period field. It can differ
	 * from the WebMapActivity.
	 */
	private final Activity timerActivity;
	TestModePickerClickListener(WebMapActivity activity, String[] labels, int[] values, String[] descriptions, Activity timerActivity) {
		this.activity = activity;
		this.labels = labels;
		this.values = values;
		this.descriptions = descriptions;
		this.timerActivity = timerActivity;
	}

	@Override
	public void onClick(View view) {
		RadioListDialog dialog = new RadioListDialog(activity, labels);
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills metrics from the default display, so that density can scale the height.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 474.64 dp in pixels. At density 2.0 the form is (int) 949.28 = 949 px tall.
		dialog.setFormHeight((int) (474.64 * metrics.density));
		// labels, values and descriptions are passed on as parallel arrays indexed by the dialog's
		// selection.
		dialog.setOnDismissListener(new TestModePickerDismissListener(this, dialog, labels, values, descriptions, timerActivity));
		dialog.show();
	}
}
