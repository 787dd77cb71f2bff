/*
 * Dismiss listener for the device subtype dialog on FaqFragment. It keeps choice2Text and filter2
 * in step, using the selection stored in the RadioListDialog.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

/**
 * Maps the device subtype choice to filter2: indexes 0, 1 and 2 give "100", "200" and "300".
 * Labels come from optionLabels as set when the dialog opened.
 */
class DeviceTypeFilterDismissListener implements DialogInterface.OnDismissListener {
    final FaqFragment fragment;

    private final RadioListDialog dialog;

    DeviceTypeFilterDismissListener(FaqFragment fragment, RadioListDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A negative selectedIndex means nothing was chosen, and the previous subtype stays.
        if (this.dialog.selectedIndex >= 0) {
            // The index also reads optionLabels, so a selection past its end throws
            // ArrayIndexOutOfBoundsException. Example: index 2 shows optionLabels[2] and sets
            // filter2 to "300"; index 3 would show its label and leave filter2 as it was.
            this.fragment.choice2Text
                    .setText(this.fragment.optionLabels[this.dialog.selectedIndex]);
            if (this.dialog.selectedIndex == 0) {
                this.fragment.filter2 = "100";
            } else if (this.dialog.selectedIndex == 1) {
                this.fragment.filter2 = "200";
            } else if (this.dialog.selectedIndex == 2) {
                this.fragment.filter2 = "300";
            }
        }
    }
}
