/*
 * Opens NewTutorialActivity for result under MainActivity.REQUEST_TUTORIAL, so the activity's
 * result handling gets the return under that code.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.view.View;

class TutorialClickListener implements android.view.View.OnClickListener { 

	final MainActivity activity;

    TutorialClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

	public void onClick(View view) {
		Intent intent = new Intent(activity.appContext2, NewTutorialActivity.class);
		activity.startActivityForResult(intent, MainActivity.REQUEST_TUTORIAL);
	}

}
