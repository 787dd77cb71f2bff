/*
 * Default handler for a MessageDialog button that was given a label but no listener; it only
 * closes the dialog.
 */
package com.weldano.smartgolf.dialog;

import android.view.View;

class FirstButtonDismissListener implements View.OnClickListener {
	final MessageDialog messageDialog;

	FirstButtonDismissListener(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}

	@Override
	public void onClick(View v) {
		this.messageDialog.dismiss();

	}

}
