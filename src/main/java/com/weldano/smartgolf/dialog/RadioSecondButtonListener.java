/*
 * Default handler for RadioListDialog's second button when no listener is given; it closes the
 * dialog.
 */
package com.weldano.smartgolf.dialog;

import android.view.View;

class RadioSecondButtonListener implements View.OnClickListener {
	final RadioListDialog radioDialog;
	RadioSecondButtonListener(RadioListDialog radioDialog){
		this.radioDialog = radioDialog;
	}
	@Override
	public void onClick(View v) {
		this.radioDialog.dismiss();
	}
}
