/*
 * Toggles the location filter on the VCLoggerService singleton on each click and sets the clicked
 * button's text to the new state, F-ON or F-OFF; when no service instance exists, the click does
 * nothing.
 */
package com.weldano.smartgolf;

import android.view.View;
import android.widget.Button;

import com.weldano.smartgolf.service.VCLoggerService;

class LoggerFilterClickListener implements View.OnClickListener {
	final WebMapActivity owner;
	LoggerFilterClickListener(WebMapActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		VCLoggerService vcMgr = VCLoggerService.getInstance();
		if (vcMgr != null) {
			if (vcMgr.isLocationFilter()) {
				vcMgr.setLocationFilter(false);
				Button filterSwitchButton = (Button) view;
				filterSwitchButton.setText("F-OFF");
			} else {
				vcMgr.setLocationFilter(true);
				Button filterSwitchButton = (Button) view;
				filterSwitchButton.setText("F-ON");
			}
		}
	}
}
