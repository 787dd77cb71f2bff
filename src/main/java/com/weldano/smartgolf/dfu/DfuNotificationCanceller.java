/*
 * Removes the DFU service's notification when run, using the manager as the Context for reaching
 * the notification system service.
 */
package com.weldano.smartgolf.dfu;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

final class DfuNotificationCanceller implements Runnable {
    final PopupDfuManager manager;

    DfuNotificationCanceller(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final NotificationManager notificationManager = (NotificationManager) manager.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one DfuBaseService posts under, which is why its own constant is
        // used.
        notificationManager.cancel(DfuBaseService.NOTIFICATION_ID);
    }
}
