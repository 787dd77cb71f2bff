package com.weldano.smartgolf;

/**
 * TutorialPageTwoFragment calls changePage(1, 2) on back from its first page.
 */
public interface PageSwitchListener{
    void changePage(int currentPage, int toPage);
}
