/*
 * Applies the test mode picked in the dialog: it sets the button label on WebMapActivity, starts a
 * VCLoggerService test with the chosen value and a timer period, and clears the status log.
 */
package com.weldano.smartgolf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.service.VCLoggerService;

class TestModePickerDismissListener implements DialogInterface.OnDismissListener {
	/**
	 * The click listener that opened the dialog. Its activity field reaches WebMapActivity's
	 * testModeButton and statusLog.
	 */
	final TestModePickerClickListener parent;
	private final RadioListDialog dialog;
	private final String[] labels;
	private final int[] values;
	private final String[] descriptions;
	private final Activity activity;
	TestModePickerDismissListener(TestModePickerClickListener parent, RadioListDialog dialog, String[] labels, int[] values, String[] descriptions, Activity timerActivity) {
		this.parent = parent;
		this.dialog = dialog;
		this.labels = labels;
		this.values = values;
		this.descriptions = descriptions;
		this.activity = timerActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A negative index means no choice. Otherwise the same index reads labels, values and
		// descriptions, so all three must be at least as long as the list.
		if (this.dialog.selectedIndex >= 0) {
			String label = labels[this.dialog.selectedIndex];
			int value = values[this.dialog.selectedIndex];
			String description = descriptions[this.dialog.selectedIndex];
			parent.activity.testModeButton.setText(label);
			// The timer field is looked up in the activity passed as timerActivity, not in
			// WebMapActivity.
			EditText timerPeriodEdit = (EditText) activity.findViewById(R.id.et_timer_period);
			// The period defaults to 1 s when the field is absent or its text is not an integer.
			int period = 1;
			if (timerPeriodEdit != null)
				try {
					// Example: the text "5" gives 5, while empty text or "abc" throws
					// NumberFormatException and leaves the default of 1.
					period = Integer.parseInt(timerPeriodEdit.getEditableText().toString());
				} catch (NumberFormatException e) {
				}
			// Seconds to milliseconds: 5 becomes 5000.
			VCLoggerService.getInstance().startTest(value, period * 1000); // unit: sec to ms
			if (description != null && description.length() > 0) {
			}
			// The log is cleared only when a mode was chosen.
			parent.activity.statusLog.clear();
		}
	}
}
