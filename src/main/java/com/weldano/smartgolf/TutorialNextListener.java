/*
 * Host hook reached from page one's course-set button through CourseSetClickListener.
 */
package com.weldano.smartgolf;

public interface TutorialNextListener{
    void onNextRequested();
}
