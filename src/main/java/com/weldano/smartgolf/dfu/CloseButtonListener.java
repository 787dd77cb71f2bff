/*
 * Handles the close button: it sets the shared cancelled flag, which stops the download loop, then
 * finishes the activity with the current result.
 */
package com.weldano.smartgolf.dfu;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final PopupDfuManager manager;
    CloseButtonListener(PopupDfuManager manager) {
        this.manager = manager;
    }
    @Override
    public void onClick(View v) {
        manager.cancelled = true;
        manager.finishWithResult(manager.result);
    }
}
