package com.weldano.smartgolf;

class StartThreadTask8 implements Runnable {
    final MainActivity activity;

    StartThreadTask8(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Starts activity.animation; same body as StartThreadTask.
     */
    public void run() {
        activity.animation.start();
    }
}
