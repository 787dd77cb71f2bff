package com.weldano.smartgolf;

import android.view.View;

class ConnectPageTwoClickListener implements View.OnClickListener {
    final TutorialFragment activity;

    ConnectPageTwoClickListener(final TutorialFragment activity) {
        this.activity = activity;
    }

    /**
     * Shows page 2 of the fragment when clicked.
     */
    public void onClick(View v) {
        activity.showPage(2);
    }
}
