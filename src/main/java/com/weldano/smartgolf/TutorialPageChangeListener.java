package com.weldano.smartgolf;

import android.support.v4.view.ViewPager;

class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
	final TutorialActivity activity;
	TutorialPageChangeListener(TutorialActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		activity.updatePageIndicator(position);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
