/*
 * Handles clicks for DemoDialog. The first button closes the dialog. Each of the three test
 * buttons sets testMode to 0, 1 or 2, highlights itself, unhighlights the other two and saves the
 * mode at once. It reads the dialog's package-private fields directly.
 */
package com.weldano.smartgolf.dialog;

import android.view.View;

class DemoButtonListener implements View.OnClickListener {
	final DemoDialog demoDialog;
	DemoButtonListener(DemoDialog demoDialog){

		this.demoDialog = demoDialog;
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the dialog's fields, which the dialog's
		// constructor assigns before wiring this listener.
		if(v == this.demoDialog.firstButton) {
			this.demoDialog.dismiss();
		} else if(v == this.demoDialog.testLeftButton) {
			this.demoDialog.testMode = 0;
			this.demoDialog.selectButton(this.demoDialog.testLeftButton);
			this.demoDialog.deselectButton(this.demoDialog.testMiddleButton);
			this.demoDialog.deselectButton(this.demoDialog.testRightButton);
			// There is no confirm step, so the choice is stored as soon as it is tapped, even if
			// the dialog is later closed with back.
			this.demoDialog.saveTestMode(this.demoDialog.context);
		} else if(v == this.demoDialog.testMiddleButton) {
			this.demoDialog.testMode = 1;
			this.demoDialog.deselectButton(this.demoDialog.testLeftButton);
			this.demoDialog.selectButton(this.demoDialog.testMiddleButton);
			this.demoDialog.deselectButton(this.demoDialog.testRightButton);
			this.demoDialog.saveTestMode(this.demoDialog.context);
		} else if(v == this.demoDialog.testRightButton) {
			this.demoDialog.testMode = 2;
			this.demoDialog.deselectButton(this.demoDialog.testLeftButton);
			this.demoDialog.deselectButton(this.demoDialog.testMiddleButton);
			this.demoDialog.selectButton(this.demoDialog.testRightButton);
			this.demoDialog.saveTestMode(this.demoDialog.context);
		}
	}
}
