package com.weldano.smartgolf.dfu;

public class DfuService extends b.a.a.a.b_2 {
    /**
     * Activity that is opened when the user clicks on the DFU notification.
     */
    @Override
    protected Class a() {
        return NotificationActivity.class;
    }

}
