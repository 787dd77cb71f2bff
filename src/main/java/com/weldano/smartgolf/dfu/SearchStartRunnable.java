/*
 * Posted one second after the download completes; it switches the manager to the search stage,
 * which starts the LE scan.
 */
package com.weldano.smartgolf.dfu;

final class SearchStartRunnable implements Runnable {
    final PopupDfuManager manager;

    SearchStartRunnable(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setStage(PopupDfuManager.STAGE_SEARCH);
    }
}
