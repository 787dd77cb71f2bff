/*
 * Click handler that calls the fragment's listener.onConfirm only when fragment.checkGpsEnabled
 * returns true; otherwise the click does nothing.
 */
package com.weldano.smartgolf;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TutorialFragment fragment;

    ConfirmClickListener(final TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.checkGpsEnabled() == true) {
            fragment.listener.onConfirm();
        }
    }
}
