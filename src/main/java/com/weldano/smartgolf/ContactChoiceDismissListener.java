/*
 * When the radio list dialog closes, copies the chosen entry into the fragment's first choice text
 * and selectedType1, then resets the second choice text and selectedDetail so a detail picked for
 * the old first choice is not kept.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class ContactChoiceDismissListener implements DialogInterface.OnDismissListener {
    final WriteFAQFragment fragment;
    private final String[] items;
    private final RadioListDialog dialog;

    ContactChoiceDismissListener(WriteFAQFragment writeFAQFragment, String[] items, RadioListDialog dialog) {
        this.fragment = writeFAQFragment;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // A negative selectedIndex counts as no choice and leaves the form unchanged.
        if (dialog.selectedIndex < 0) {
            return;
        }
        fragment.choice1Text.setText(items[dialog.selectedIndex]);
        fragment.selectedType1 = items[dialog.selectedIndex];
        // Both branches reset the second choice text and selectedDetail; they differ only in
        // choice2Text being enabled, which it is not while the first choice holds the
        // txt_cs_select placeholder.
        if (fragment.selectedType1.equals(fragment.getString(R.string.txt_cs_select))) {
            fragment.choice2Text.setEnabled(false);
            fragment.choice2Text.setText(fragment.getString(R.string.txt_cs_select));
            fragment.selectedDetail = "";
        } else {
            fragment.choice2Text.setEnabled(true);
            fragment.choice2Text.setText(fragment.getString(R.string.txt_cs_select));
            fragment.selectedDetail = "";
        }
    }
}
