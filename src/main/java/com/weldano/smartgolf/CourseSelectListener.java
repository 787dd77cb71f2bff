/*
 * Host hook that TutorialPageTwoFragment's set-course button calls; its onAttach casts the
 * activity to it.
 */
package com.weldano.smartgolf;

public interface CourseSelectListener{
    void onCourseSelectRequested();
}
