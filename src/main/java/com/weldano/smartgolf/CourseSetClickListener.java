/*
 * Click handler for page one's course-set button that calls onNextRequested on the fragment's
 * nextListener, which onAttach fills from the host activity.
 */
package com.weldano.smartgolf;

import android.view.View;

class CourseSetClickListener implements View.OnClickListener{
    final TutorialPageOneFragment fragment;
    
    CourseSetClickListener(final TutorialPageOneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nextListener.onNextRequested();
    }
    
}
