/*
 * Writes the model chosen in the dialog into AsFragment's modelText and modelIndex. The
 * constructor takes items before the dialog, unlike AreaChoiceDismissListener, and items must
 * match the dialog's order.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class ModelChoiceDismissListener implements android.content.DialogInterface.OnDismissListener { 

	private final String[] items;

	private final RadioListDialog dialog;

	final AsFragment fragment;

    ModelChoiceDismissListener(AsFragment fragment, String items[], RadioListDialog dialog) {
        this.fragment = fragment;
        this.items = items;
        this.dialog = dialog;
    }

	/**
	 * A negative selectedIndex counts as no choice and leaves the fragment unchanged; otherwise
	 * the index is stored with the text.
	 */
	public void onDismiss(DialogInterface dialogInterface) {
		if (dialog.selectedIndex < 0)
			return;
		fragment.modelText.setText(items[dialog.selectedIndex]);
		// Storing the index keeps modelIndex pointing at the entry whose text is shown.
		fragment.modelIndex = dialog.selectedIndex;
	}

}
