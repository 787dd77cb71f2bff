package com.weldano.smartgolf;

/**
 * Implemented by the host. On back from their first page, TutorialPageOneFragment calls
 * changePage(0, 2), TutorialPageTwoFragment changePage(1, 2) and TutorialLastFragment
 * changePage(2, 6).
 */
public interface PageChangeListener{
    void changePage(int frameNo, int pageNo);
}
