/*
 * Click handler for the first inner page's next button; it switches TutorialPageOneFragment to
 * inner page 1.
 */
package com.weldano.smartgolf;

import android.view.View;

class PageOneNextClickListener implements View.OnClickListener{
    final TutorialPageOneFragment fragment;
    
    PageOneNextClickListener(final TutorialPageOneFragment fragment){
        this.fragment = fragment;
    }

    public void onClick(View v){
        fragment.showPage(1);
    }
}
