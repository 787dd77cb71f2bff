/*
 * Sets filter1 from the category dialog, then resets the subtype picker on FaqFragment and enables
 * it only when a real category was chosen.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

/**
 * Applies the category chosen in the first filter dialog. items must be in the same order as the
 * options shown.
 */
class CategoryFilterDismissListener implements DialogInterface.OnDismissListener {
    final FaqFragment fragment;

    private final RadioListDialog dialog;

    private final String[] items;

    CategoryFilterDismissListener(FaqFragment fragment, RadioListDialog dialog, String[] items) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A negative selectedIndex means nothing was chosen, and nothing changes.
        if (this.dialog.selectedIndex >= 0) {
            this.fragment.choice1Text.setText(this.items[this.dialog.selectedIndex]);
            // Index 0 clears the category, and indexes 1 and 2 give "100" and "200". Any higher
            // index still shows its label but keeps the earlier filter1.
            if (this.dialog.selectedIndex == 0) {
                this.fragment.filter1 = "";
            } else if (this.dialog.selectedIndex == 1) {
                this.fragment.filter1 = "100";
            } else if (this.dialog.selectedIndex == 2) {
                this.fragment.filter1 = "200";
            }

            // Any category choice resets filter2 and its label, because subtype codes belong to a
            // single category.
            if (this.fragment.filter1.equals("")) {
                // With no category there is no subtype list to pick from, so choice2Text is
                // disabled. Example: index 0 sets filter1 to "", disables choice2Text and clears
                // filter2; index 2 sets "200" and enables it.
                this.fragment.choice2Text.setEnabled(false);
                this.fragment.choice2Text.setText(R.string.txt_cs_select);
                this.fragment.filter2 = "";
            } else {
                this.fragment.choice2Text.setEnabled(true);
                this.fragment.choice2Text.setText(R.string.txt_cs_select);
                this.fragment.filter2 = "";
            }
        }
    }
}
