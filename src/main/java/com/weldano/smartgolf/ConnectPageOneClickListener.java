package com.weldano.smartgolf;

import android.view.View;

class ConnectPageOneClickListener implements View.OnClickListener {
    final TutorialFragment activity;

    ConnectPageOneClickListener(final TutorialFragment activity) {
        this.activity = activity;
    }

    /**
     * Shows page 1 of the fragment when clicked.
     */
    public void onClick(View v) {
        activity.showPage(1);
    }
}
