package com.weldano.smartgolf;

class StartThreadTask4 implements Runnable { 

	final MainActivity activity;

    StartThreadTask4(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Starts activity.animation; same body as StartThreadTask.
	 */
	public void run() {
		activity.animation.start();
	}

}
