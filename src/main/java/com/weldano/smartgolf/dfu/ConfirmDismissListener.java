/*
 * Handles the confirm button of the download-fail and search-fail dialogs: it closes and clears
 * the dialog, forces result to false and finishes the activity.
 */
package com.weldano.smartgolf.dfu;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {
    final PopupDfuManager manager;
    ConfirmDismissListener(PopupDfuManager manager) {
        this.manager = manager;
    }
    @Override
    public void onClick(View v) {
        manager.dialog.dismiss();
        manager.dialog = null;
        manager.result = false;
        manager.finishWithResult(manager.result);
    }
}
