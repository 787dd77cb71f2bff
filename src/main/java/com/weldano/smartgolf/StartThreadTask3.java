package com.weldano.smartgolf;

class StartThreadTask3 implements Runnable { 

	final MainActivity activity;

    StartThreadTask3(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Starts activity.animation; same body as StartThreadTask.
	 */
	public void run() {
		activity.animation.start();
	}

}
