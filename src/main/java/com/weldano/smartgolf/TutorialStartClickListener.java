/*
 * Handles only bt_start: it stores ReadTuto as Y in the activity's preferences, commits
 * synchronously, opens MainActivity and finishes the tutorial. Clicks from other view ids do
 * nothing.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class TutorialStartClickListener implements View.OnClickListener {
	final TutorialActivity activity;
	TutorialStartClickListener(TutorialActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
			case R.id.bt_start:
				SharedPreferences.Editor editPrefs = activity.prefs.edit();
				editPrefs.putString("ReadTuto", "Y");
				editPrefs.commit();

				Intent intent = new Intent(activity.context, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
		}
	}
}
