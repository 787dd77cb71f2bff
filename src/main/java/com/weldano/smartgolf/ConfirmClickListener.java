package com.weldano.smartgolf;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TutorialFragment activity;

    ConfirmClickListener(final TutorialFragment activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Confirms only when checkGpsEnabled() returns true. Otherwise the click does nothing.
        if (activity.checkGpsEnabled() == true) {
            activity.listener.onConfirm();
        }
    }
}
