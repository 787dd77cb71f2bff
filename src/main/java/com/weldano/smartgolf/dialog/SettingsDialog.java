/*
 * Edits pin position, green side, distance unit, voice mode and connection mode in a translucent
 * popup. The constructor copies the current values from the MarkerSettings singleton into fields
 * and highlights each matching option. onClick then changes only those fields and highlights;
 * nothing is stored until OK writes every field back, persists them and pushes the delay and a UI
 * refresh to MainActivity, while Cancel discards. The static showing flag follows show and dismiss
 * so isActive reports an open dialog. Picking the right voice option at zero music volume, or the
 * right connection option, opens a nested MessageDialog held in volumeDialog.
 */
package com.weldano.smartgolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.weldano.smartgolf.MainActivity;
import com.weldano.smartgolf.R;
import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.service.VCLoggerService;
import com.weldano.smartgolf.ui.MarkerButton;

public class SettingsDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Static, so shared by all instances: show sets it and dismiss clears it, and closing any one
	 * instance reports none active.
	 */
	private static boolean showing = false;

	private Button cancelButton, okayButton;
	private FrameLayout wayLeft, wayMiddle, wayRight;
	private FrameLayout pinLeft, pinMiddle, pinRight;
	private FrameLayout spaceLeft, spaceRight;
	private FrameLayout voiceLeft, voiceRight;
	private FrameLayout connectionLeft, connectionRight;
	private int wayMode = 0; // 0: middle, 1: left, 2: right
	private int pinMode = 0; // 0: middle, 1: left, 2: right
	/**
	 * Distance and voice use 1 for the left option and 2 for the right; connection uses 1 for left
	 * and 0 for right. These defaults are overwritten from the settings in the constructor.
	 */
	private int spaceMode = 1;
	private int voiceMode = 1;
	private int connectionMode = 1;
	/**
	 * Passed to MainActivity.setConnectTimeout on OK; choosing the right connection option resets
	 * it to 3000.
	 */
	private int delay = 3000;
	/**
	 * Not editable here: read at construction and written back as is on OK.
	 */
	private int testMode = 0;

	private Context context;

	/**
	 * Package-visible together with maxVolume so VolumeConfirmListener can raise the volume.
	 */
	AudioManager audioManager = null;
	int maxVolume = 1;

	/**
	 * Holds whichever nested popup was shown last; VolumeConfirmListener dismisses it and sets it
	 * to null.
	 */
	MessageDialog volumeDialog = null;
	private VCLoggerService loggerService = null;

	private boolean enabled = true;

	@SuppressWarnings("deprecation")
	public SettingsDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		setContentView(R.layout.popup_csetting);
		this.context = context;

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The music stream maximum is read once and later scaled to 70% by VolumeConfirmListener.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		MarkerSettings settings = MarkerSettings.getInstance();
		
		wayMode = settings.getGreenSide();
		pinMode = settings.getPinPosition();
		spaceMode = settings.getDistanceUnit();
		voiceMode = settings.getVoiceMode();
		connectionMode = settings.getConnectionMode();
		delay = settings.getDelayTime();
		testMode = settings.getTestMode();
		
		pinLeft = ((FrameLayout) findViewById(R.id.fl_pin_l));
		pinLeft.setOnClickListener(this);
		pinMiddle = ((FrameLayout) findViewById(R.id.fl_pin_m));
		pinMiddle.setOnClickListener(this);
		pinRight = ((FrameLayout) findViewById(R.id.fl_pin_r));
		pinRight.setOnClickListener(this);
		// A stored value outside 0–2 leaves no pin option highlighted; the same holds for the
		// green side below.
		switch (pinMode) {
		case 0:
			pinMiddle.setSelected(true);
			break;
		case 1:
			pinLeft.setSelected(true);
			break;
		case 2:
			pinRight.setSelected(true);
			break;
		}

		wayLeft = (FrameLayout) findViewById(R.id.fl_way_l);
		wayLeft.setOnClickListener(this);
		wayMiddle = (FrameLayout) findViewById(R.id.fl_way_m);
		wayMiddle.setOnClickListener(this);
		wayRight = (FrameLayout) findViewById(R.id.fl_way_r);
		wayRight.setOnClickListener(this);
		switch (wayMode) {
		case 0:
			wayMiddle.setSelected(true);
			break;
		case 1:
			wayLeft.setSelected(true);
			break;
		case 2:
			wayRight.setSelected(true);
			break;
		}
		
		spaceLeft = (FrameLayout) findViewById(R.id.fl_space_l);
		spaceLeft.setOnClickListener(this);
		spaceRight = (FrameLayout) findViewById(R.id.fl_space_r);
		spaceRight.setOnClickListener(this);
		// Only 1 and 2 are valid here; any other value highlights nothing.
		switch (spaceMode) {
		case 1:
			spaceLeft.setSelected(true);
			break;
		case 2:
			spaceRight.setSelected(true);
			break;
		}
		
		voiceLeft = (FrameLayout) findViewById(R.id.fl_voice_l);
		voiceLeft.setOnClickListener(this);
		voiceRight = (FrameLayout) findViewById(R.id.fl_voice_r);
		voiceRight.setOnClickListener(this);
		switch (voiceMode) {
		case 1:
			voiceLeft.setSelected(true);
			break;
		case 2:
			voiceRight.setSelected(true);
			break;
		}

		connectionLeft = (FrameLayout) findViewById(R.id.fl_connection_l);
		connectionLeft.setOnClickListener(this);
		connectionRight = (FrameLayout) findViewById(R.id.fl_connection_r);
		connectionRight.setOnClickListener(this);
		// Note the reversed mapping: 0 highlights the right option and 1 the left.
		switch (connectionMode) {
		case 0:
			connectionRight.setSelected(true);
			break;
		case 1:
			connectionLeft.setSelected(true);
			break;
		
		}

		cancelButton = (MarkerButton) findViewById(R.id.bt_cancle);
		cancelButton.setOnClickListener(this);
		okayButton = (MarkerButton) findViewById(R.id.bt_okay);
		okayButton.setOnClickListener(this);
		
		loggerService = VCLoggerService.getInstance();
	}

	public static boolean isActive() {
		return showing;
	}
	
	@Override
	public void dismiss() {
		showing = false;
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_pin_l:
			pinMode = 1;
			pinLeft.setSelected(true);
			pinMiddle.setSelected(false);
			pinRight.setSelected(false);
			break;
		case R.id.fl_pin_m:
			pinMode = 0;
			pinMiddle.setSelected(true);
			pinLeft.setSelected(false);
			pinRight.setSelected(false);
			break;
		case R.id.fl_pin_r:
			pinMode = 2;
			pinRight.setSelected(true);
			pinMiddle.setSelected(false);
			pinLeft.setSelected(false);
			break;

		case R.id.fl_way_l:
			wayMode = 1;
			wayLeft.setSelected(true);
			wayMiddle.setSelected(false);
			wayRight.setSelected(false);
			break;
		case R.id.fl_way_m:
			wayMode = 0;
			wayMiddle.setSelected(true);
			wayLeft.setSelected(false);
			wayRight.setSelected(false);
			break;
		case R.id.fl_way_r:
			wayMode = 2;
			wayRight.setSelected(true);
			wayMiddle.setSelected(false);
			wayLeft.setSelected(false);
			break;
		case R.id.fl_space_l:
			spaceMode = 1;
			spaceLeft.setSelected(true);
			spaceRight.setSelected(false);
			break;
		case R.id.fl_space_r:
			spaceMode = 2;
			spaceRight.setSelected(true);
			spaceLeft.setSelected(false);
			break;
			
		case R.id.fl_voice_l:
			voiceMode = 1;
			voiceLeft.setSelected(true);
			voiceRight.setSelected(false);
			break;
		
		case R.id.fl_voice_r:
			voiceMode = 2;
			voiceRight.setSelected(true);
			voiceLeft.setSelected(false);
			// Only the right voice option checks the volume. At a music volume of 0 or less it
			// shows a prompt: the first button (cancel) only dismisses, and the second (confirm)
			// runs VolumeConfirmListener.
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// muted: offer to raise the volume
			if (volume <= 0) {
				volumeDialog = new MessageDialog(context,
						R.string.popup_volume_title, R.string.popup_volume_msg,
						R.string.btn_cancel, null,
						R.string.btn_confirm, new VolumeConfirmListener(this));
				volumeDialog.show();
			}
			break;
			
		case R.id.fl_connection_l:
			connectionMode = 1;
			connectionLeft.setSelected(true);
			connectionRight.setSelected(false);
			break;
		case R.id.fl_connection_r:
			connectionMode = 0;
			connectionRight.setSelected(true);
			connectionLeft.setSelected(false);
			// Always shows an info popup, reusing the volumeDialog field, and resets delay to 3000
			// whatever it was before.
			volumeDialog = new MessageDialog(context,
					R.string.popup_info_title, R.string.popup_lowenergy_mode,
					R.string.btn_confirm, null);
			volumeDialog.show();
			delay = 3000;
			break;
			
		case R.id.bt_cancle:
			dismiss();
			break;
		case R.id.bt_okay:
			// Writes every field back, including the unchanged testMode, then persists them all in
			// one call.
			MarkerSettings settings = MarkerSettings.getInstance();
			
			settings.setPinPosition(pinMode);				
			settings.setGreenSide(wayMode);
			settings.setDistanceUnit(spaceMode);
			settings.setVoiceMode(voiceMode);
			settings.setConnectionMode(connectionMode);
			settings.setDelayTime(delay);
			settings.setTestMode(testMode);
			
			settings.savePreferences(context);

			MainActivity activity = MainActivity.getInstance();
			// getInstance may give null; the settings are still saved, and only the timeout push
			// and UI refresh are skipped.
			if (activity != null) {
				activity.setConnectTimeout(delay);
				activity.updateUI();
			}
			
			dismiss();
			break;
		}

	}

	/**
	 * Sets the flag before showing, so isActive is already true while the dialog appears.
	 */
	public void show() {
		showing = true;
		super.show();
	}
}
