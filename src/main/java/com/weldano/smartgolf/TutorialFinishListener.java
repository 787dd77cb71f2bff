package com.weldano.smartgolf;

import android.view.View;

/**
 * Button on the last tutorial page ends the tutorial through the activity's closer.
 */
class TutorialFinishListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	TutorialFinishListener(TutorialLastFragment arg1) {
		super();
		this.fragment = arg1;
	}

	@Override
	public void onClick(View arg0) {
		fragment.closer.close();
	}
}
