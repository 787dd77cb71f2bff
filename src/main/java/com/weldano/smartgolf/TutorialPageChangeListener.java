package com.weldano.smartgolf;

import android.support.v4.view.bn;

class TutorialPageChangeListener implements bn {
	final TutorialActivity activity;
	TutorialPageChangeListener(TutorialActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int position) {
		activity.updatePageIndicator(position);
	}
	@Override
	public void a(int arg0, float arg1, int arg2) {
	}
	@Override
	public void b(int state) {
	}
}
