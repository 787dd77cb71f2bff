/*
 * Dismiss listener for the app-type picker on WriteFAQFragment. It writes the picked label into
 * choice2Text and an app code into selectedDetail, reading the index from the RadioListDialog it
 * holds.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class AppTypeChoiceDismissListener implements DialogInterface.OnDismissListener {
    final WriteFAQFragment fragment;
    private final RadioListDialog dialog;

    AppTypeChoiceDismissListener(WriteFAQFragment writeFAQFragment, RadioListDialog dialog) {
        this.fragment = writeFAQFragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // A negative selectedIndex counts as no choice and leaves the form unchanged.
        if (dialog.selectedIndex < 0) {
            return;
        }
        // The label is shown for any non-negative index, so choiceItem must have an entry at that
        // index even when no code is assigned.
        fragment.choice2Text.setText(fragment.choiceItem[dialog.selectedIndex]);
        // Indexes 0 to 3 map to 400, 500, 600 and 700. Any other index keeps the previous detail
        // value.
        if (dialog.selectedIndex == 0) {
            fragment.selectedDetail = "400";
        } else if (dialog.selectedIndex == 1) {
            fragment.selectedDetail = "500";
        } else if (dialog.selectedIndex == 2) {
            fragment.selectedDetail = "600";
        } else if (dialog.selectedIndex == 3) {
            fragment.selectedDetail = "700";
        }
    }
}
