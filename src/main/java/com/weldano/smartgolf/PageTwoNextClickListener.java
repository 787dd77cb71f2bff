/*
 * Click handler for the second inner page's next button; it switches TutorialPageOneFragment to
 * inner page 2.
 */
package com.weldano.smartgolf;

import android.view.View;

class PageTwoNextClickListener implements View.OnClickListener{
    final TutorialPageOneFragment fragment;
    
    PageTwoNextClickListener(final TutorialPageOneFragment fragment){
        this.fragment = fragment;
    }

    public void onClick(View v){
        fragment.showPage(2);
    }
}
