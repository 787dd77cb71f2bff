/*
 * Receives the result dialog's dismissal; onDismiss has an empty body, so closing the dialog
 * triggers no further action.
 */
package com.weldano.smartgolf;

import android.content.DialogInterface;

class ResultListDismissListener implements DialogInterface.OnDismissListener {
	final ResultListClickListener parent;

	ResultListDismissListener(ResultListClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
