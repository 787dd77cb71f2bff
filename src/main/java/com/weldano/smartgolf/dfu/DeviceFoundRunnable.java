/*
 * Posted to the main handler when a scan matches the target address; it moves the manager into the
 * search-success stage.
 */
package com.weldano.smartgolf.dfu;

class DeviceFoundRunnable implements Runnable {
    final LeScanCallbackImpl callback;

    DeviceFoundRunnable(LeScanCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.setStage(PopupDfuManager.STAGE_SEARCH_SUCCESS);
    }
}
