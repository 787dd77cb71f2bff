/*
 * DFU service started by the manager activity; it changes DfuBaseService only by naming the
 * activity that its notification opens.
 */
package com.weldano.smartgolf.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    /**
     * Activity that is opened when the user clicks on the DFU notification.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }

}
