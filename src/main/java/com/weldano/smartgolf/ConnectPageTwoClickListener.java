/*
 * Click listener that sends the TutorialFragment it was built with straight to page 2, whichever
 * view was clicked.
 */
package com.weldano.smartgolf;

import android.view.View;

class ConnectPageTwoClickListener implements View.OnClickListener {
    final TutorialFragment fragment;

    ConnectPageTwoClickListener(final TutorialFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows page 2 of the fragment when clicked.
     */
    public void onClick(View v) {
        fragment.showPage(2);
    }
}
