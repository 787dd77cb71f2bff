/*
 * Reacts to the app subtype dialog closing on FaqFragment by updating choice2Text and filter2
 * together. It reads the picked index from the RadioListDialog passed in at construction.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

/**
 * Maps the app subtype choice to filter2: indexes 0 to 3 give "400" to "700", so app codes never
 * overlap device codes.
 */
class AppTypeFilterDismissListener implements DialogInterface.OnDismissListener {
    final FaqFragment fragment;

    private final RadioListDialog dialog;

    AppTypeFilterDismissListener(FaqFragment fragment, RadioListDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A negative selectedIndex means nothing was chosen, and the previous subtype stays.
        if (this.dialog.selectedIndex >= 0) {
            // The label and the code are chosen by the same index, so optionLabels must list the
            // app subtypes in code order. Example: index 2 shows optionLabels[2] and sets filter2
            // to "600".
            this.fragment.choice2Text
                    .setText(this.fragment.optionLabels[this.dialog.selectedIndex]);
            if (this.dialog.selectedIndex == 0) {
                this.fragment.filter2 = "400";
            } else if (this.dialog.selectedIndex == 1) {
                this.fragment.filter2 = "500";
            } else if (this.dialog.selectedIndex == 2) {
                this.fragment.filter2 = "600";
            } else if (this.dialog.selectedIndex == 3) {
                this.fragment.filter2 = "700";
            }
        }
    }
}
