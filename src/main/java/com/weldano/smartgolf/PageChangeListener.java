package com.weldano.smartgolf;

/**
 * Implemented by the host. TutorialPageOneFragment calls changePage(0, 2) on back from its first
 * page.
 */
public interface PageChangeListener{
    void changePage(int currentPage, int toPage);
}
