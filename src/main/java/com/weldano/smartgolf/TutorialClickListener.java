package com.weldano.smartgolf;

import android.content.Intent;
import android.view.View;

class TutorialClickListener implements android.view.View.OnClickListener { 

	final MainActivity activity;

    TutorialClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Request code 1212 is how the return from NewTutorialActivity is recognised.
	 */
	public void onClick(View view) {
		Intent intent = new Intent(activity.appContext2, NewTutorialActivity.class);
		activity.startActivityForResult(intent, 1212);
	}

}
