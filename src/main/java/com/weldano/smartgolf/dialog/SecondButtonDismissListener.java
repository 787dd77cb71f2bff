/*
 * Default handler for MessageDialog's second button when no listener is given; it closes the
 * dialog.
 */
package com.weldano.smartgolf.dialog;

import android.view.View;

class SecondButtonDismissListener implements View.OnClickListener {
	final MessageDialog messageDialog;

	SecondButtonDismissListener(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}

	@Override
	public void onClick(View v) {
		this.messageDialog.dismiss();
	}

}
