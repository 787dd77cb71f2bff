/*
 * Forwards only page selection, with the new position, to the tutorial activity's
 * updatePageIndicator; scroll progress and scroll-state changes are ignored.
 */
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
