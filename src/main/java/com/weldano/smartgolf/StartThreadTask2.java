package com.weldano.smartgolf;

class StartThreadTask2 implements Runnable {


    StartThreadTask2(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Starts activity.animation; same body as StartThreadTask.
     */
    public void run() {
        activity.animation.start();
    }

    final MainActivity activity;
}
