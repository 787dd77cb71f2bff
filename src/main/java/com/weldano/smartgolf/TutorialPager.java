package com.weldano.smartgolf;

/**
 * Implemented by the hosting activity. The tutorial calls it with (2, 6) when backing out of its
 * first page.
 */
public interface TutorialPager {
	public void changePage(int currentItem, int newPage);
}
