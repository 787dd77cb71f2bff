package com.weldano.smartgolf.dfu;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

final class CompletedNotificationCanceller implements Runnable {
    final PopupDfuManager manager;

    CompletedNotificationCanceller(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final NotificationManager manager = (NotificationManager) this.manager.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(DfuBaseService.NOTIFICATION_ID);
    }
};
