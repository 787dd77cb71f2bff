package com.weldano.smartgolf;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
    final TutorialFragment activity;

    ModeTwoClickListener(final TutorialFragment activity) {
        this.activity = activity;
    }

    /**
     * Shows page 2 of the fragment when clicked.
     */
    public void onClick(View v) {
        activity.showPage(2);
    }
}
