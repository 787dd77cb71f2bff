/*
 * Default handler for RadioListDialog's first button when no listener is given; it closes the
 * dialog.
 */
package com.weldano.smartgolf.dialog;

import android.view.View;

class RadioFirstButtonListener implements View.OnClickListener{

	final RadioListDialog radioDialog;
	RadioFirstButtonListener(RadioListDialog radioDialog){
		this.radioDialog = radioDialog;
	}

	@Override
	public void onClick(View v) {
		this.radioDialog.dismiss();
	}

}
