package com.weldano.smartgolf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldano.smartgolf.service.VCLoggerService;

class LoggerPauseClickListener implements View.OnClickListener {
	final WebMapActivity owner;
	LoggerPauseClickListener(WebMapActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		// Without a service instance, the click does nothing.
		VCLoggerService vcMgr = VCLoggerService.getInstance();
		if (vcMgr != null) {
			if (VCLoggerService.paused) {
				VCLoggerService.paused = false;
				Button pauseButton = (Button) view;
				pauseButton.setText("Pause");

				// Resuming reads the period in seconds from et_timer_period; text that is not an
				// integer counts as 1 s. The label names the action the next click takes.
				int interval = 1;
				try {
					interval = Integer.parseInt(((EditText) owner.findViewById(R.id.et_timer_period)).getText().toString());
				} catch (NumberFormatException e) {
				}
				vcMgr.startTimer(interval);
			} else {
				VCLoggerService.paused = true;
				Button pauseButton = (Button) view;
				pauseButton.setText("Start");
			}
		}
	}
}
