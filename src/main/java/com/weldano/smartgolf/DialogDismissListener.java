package com.weldano.smartgolf;

import android.content.DialogInterface;

import com.weldano.smartgolf.dialog.RadioListDialog;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener { 

	private final String[] items;

	private final RadioListDialog option;

	final AsFragment fragment;

    DialogDismissListener(AsFragment asfragment, String itemArray[], RadioListDialog optionpopupview) {
        fragment = asfragment;
        items = itemArray;
        option = optionpopupview;
    }

	/**
	 * A negative selectedIndex counts as no choice and leaves the fragment unchanged; otherwise
	 * the index is stored with the text.
	 */
	public void onDismiss(DialogInterface dialogInterface) {
		if (option.selectedIndex < 0)
			return;
		fragment.modelText.setText(items[option.selectedIndex]);
		fragment.modelIndex = option.selectedIndex;
	}

}
