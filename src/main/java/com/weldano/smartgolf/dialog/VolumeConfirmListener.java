/*
 * Confirm handler for SettingsDialog's zero-volume prompt. It closes the prompt, clears its
 * reference and sets the music stream to 70% of the cached maximum.
 */
package com.weldano.smartgolf.dialog;

import android.media.AudioManager;
import android.view.View;

class VolumeConfirmListener implements View.OnClickListener{
	final SettingsDialog settingsDialog;

	VolumeConfirmListener(SettingsDialog settingsDialog){

		this.settingsDialog = settingsDialog;
	}

	@Override
	public void onClick(View v) {
		// volumeDialog is assigned before the prompt is shown, so it is non-null when this fires.
		this.settingsDialog.volumeDialog.dismiss();
		this.settingsDialog.volumeDialog = null;
		// raise the music stream to 70% of its maximum
		int volume = (int) (0.7f * this.settingsDialog.maxVolume);
		// The cast truncates: with a maximum of 15, 0.7×15 = 10.5 gives 10, and a maximum of 1
		// gives 0. Flags of 0 change the volume without showing the system volume UI.
		this.settingsDialog.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}
