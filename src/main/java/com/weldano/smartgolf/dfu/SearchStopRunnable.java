package com.weldano.smartgolf.dfu;

final class SearchStopRunnable implements Runnable {
    final PopupDfuManager manager;

    SearchStopRunnable(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setStage(manager.STAGE_UPLOAD);
    }
}
