package com.weldano.smartgolf;

class StartThreadTask5 implements Runnable {
    final MainActivity activity;

    StartThreadTask5(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Starts activity.animation; same body as StartThreadTask.
     */
    public void run() {
        activity.animation.start();
    }
}
