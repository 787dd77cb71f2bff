package com.weldano.smartgolf.dfu;

class InitStageRunnable implements Runnable {
    final PopupDfuManager manager;

    InitStageRunnable(PopupDfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.setStage(manager.STAGE_INIT1);
    }
}
