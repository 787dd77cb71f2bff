/*
 * Click listener that sends the TutorialFragment it was built with straight to page 1, whichever
 * view was clicked.
 */
package com.weldano.smartgolf;

import android.view.View;

class ConnectPageOneClickListener implements View.OnClickListener {
    final TutorialFragment fragment;

    ConnectPageOneClickListener(final TutorialFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows page 1 of the fragment when clicked.
     */
    public void onClick(View v) {
        fragment.showPage(1);
    }
}
