/*
 * When the area dialog closes, copies the chosen entry of items into addressText and records its
 * index in areaIndex on AsFragment. items must be the same array, in the same order, that the
 * dialog lists.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

class AreaChoiceDismissListener implements DialogInterface.OnDismissListener {
	final AsFragment fragment;
	private final com.weldano.smartgolf.dialog.RadioListDialog dialog;
	private final String[] items;

	AreaChoiceDismissListener(AsFragment fragment, com.weldano.smartgolf.dialog.RadioListDialog dialog, String[] items) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		int selected = dialog.selectedIndex;

		// A negative selectedIndex counts as no choice and leaves the fragment unchanged.
		if (selected < 0)
			return;

		// The chosen text and its index are written back together so they stay in step.
		fragment.addressText.setText(items[selected]);
		fragment.areaIndex = selected;

	}

};
