/*
 * Click handler that switches the activity to tutorial page 1.
 */
package com.weldano.smartgolf;

import android.view.View;

class ConnectClickListener implements android.view.View.OnClickListener { 

	final MainActivity activity;

    ConnectClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

	public void onClick(View view) {
		activity.showTutorialPage(1);
	}

}
