/*
 * When the term radio dialog closes with a valid index, shows that term in the fragment's termView
 * and reloads its list through refreshList.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class FaqTermDismissListener implements DialogInterface.OnDismissListener {
    final QnaFragment faqFragment;
    private final RadioListDialog dialog;
    private final String[] terms;
    
    FaqTermDismissListener(QnaFragment qnaFragment, RadioListDialog dialog, String[] terms) {
        this.faqFragment = qnaFragment;
        this.dialog = dialog;
        this.terms = terms;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // Negative indexes (no choice) and out-of-range ones leave the view and list as they were;
        // e.g. with 3 terms only 0 to 2 apply.
        if (dialog.selectedIndex >= 0 && dialog.selectedIndex < terms.length) {
            faqFragment.termView.setText(this.terms[dialog.selectedIndex]);
            faqFragment.refreshList();
        }
    }
}
