/*
 * Confirm button of the connection-failure dialog. It dismisses the dialog only if it is still the
 * one tagged "CONNECTION", but it finishes the activity in every case.
 */
package com.weldano.smartgolf;

import android.view.View;

class ConnectFailClickListener implements View.OnClickListener {
    final ConnectFailHandler handler;

    ConnectFailClickListener(ConnectFailHandler connectFailHandler) {
        handler = connectFailHandler;
    }

    public void onClick(View view) {
        if (handler.activity.dialog != null && "CONNECTION".equalsIgnoreCase(handler.activity.dialog.getTag())) {
            handler.activity.dialog.dismiss();
            handler.activity.dialog = null;
        }
        handler.activity.finish();
    }
}
