package com.weldano.smartgolf.dfu;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

final class CancelNotificationTask implements Runnable {
    final DfuProgressReceiver receiver;

    CancelNotificationTask(DfuProgressReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        final NotificationManager manager = (NotificationManager) receiver.manager.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(DfuBaseService.NOTIFICATION_ID);
    }
}
