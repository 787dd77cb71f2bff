/*
 * Dismiss listener for the device-type picker on WriteFAQFragment. It works like the app-type
 * listener but writes device codes into selectedDetail.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class DeviceTypeChoiceDismissListener implements DialogInterface.OnDismissListener {
    final WriteFAQFragment fragment;
    private final RadioListDialog dialog;

    DeviceTypeChoiceDismissListener(WriteFAQFragment writeFAQFragment, RadioListDialog dialog) {
        this.fragment = writeFAQFragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // A negative selectedIndex counts as no choice and leaves the form unchanged.
        if (dialog.selectedIndex < 0) {
            return;
        }
        // The label comes from choiceItem by the same index as the code, so choiceItem must list
        // device types in code order. Example: index 1 shows choiceItem[1] and sets selectedDetail
        // to "200".
        fragment.choice2Text.setText(fragment.choiceItem[dialog.selectedIndex]);
        // Indexes 0, 1 and 2 map to 100, 200 and 300. Any other index keeps the previous detail.
        if (dialog.selectedIndex == 0) {
            fragment.selectedDetail = "100";
        } else if (dialog.selectedIndex == 1) {
            fragment.selectedDetail = "200";
        } else if (dialog.selectedIndex == 2) {
            fragment.selectedDetail = "300";
        }
    }
}
