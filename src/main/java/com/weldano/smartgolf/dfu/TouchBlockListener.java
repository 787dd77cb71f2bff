/*
 * Attached to the progress seek bar; returning true consumes every touch, so the user cannot drag
 * the bar.
 */
package com.weldano.smartgolf.dfu;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener {
    final PopupDfuManager manager;
    TouchBlockListener(PopupDfuManager manager) {
        this.manager = manager;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
