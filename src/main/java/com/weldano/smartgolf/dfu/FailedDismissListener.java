/*
 * Handles the confirm button of the final upload-failure dialog: it closes and clears the dialog,
 * then finishes with the current result, which it leaves unchanged.
 */
package com.weldano.smartgolf.dfu;

import android.view.View;

final class FailedDismissListener implements View.OnClickListener {

    final PopupDfuManager manager;
    FailedDismissListener(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dialog.dismiss();
        manager.dialog = null;
        manager.finishWithResult(manager.result);
    }
}
