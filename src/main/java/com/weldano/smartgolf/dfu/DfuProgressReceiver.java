/*
 * Unpacks the DFU library's broadcast extras into one manager callback, whose last argument tells
 * progress apart from error.
 */
package com.weldano.smartgolf.dfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Passes the DFU service's progress and error broadcasts on to the manager. After an error the
 * DFU notification is cancelled shortly afterwards.
 */
final class DfuProgressReceiver extends BroadcastReceiver {
    final PopupDfuManager manager;

    DfuProgressReceiver(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than progress and error match neither branch and are ignored.
        final String action = intent.getAction();

        if (DfuBaseService.BROADCAST_PROGRESS.equals(action)) {
            // Missing extras default to 0 percent and part 1 of 1, so a broadcast without part
            // extras reads as a single-part update.
            final int progress = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            final int currentPart = intent.getIntExtra(DfuBaseService.EXTRA_PART_CURRENT, 1);
            final int totalParts = intent.getIntExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1);
            manager.onDfuProgress(progress, currentPart, totalParts, false);
        } else if (DfuBaseService.BROADCAST_ERROR.equals(action)) {
            final int error = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            // The error code travels in the progress slot. Both part counts are 0, and the true
            // flag tells the manager to read the first value as an error.
            manager.onDfuProgress(error, 0, 0, true);

            // cancel the DFU notification shortly afterwards
            new Handler().postDelayed(new DfuNotificationCanceller(manager), 200);
        }
    }
}
