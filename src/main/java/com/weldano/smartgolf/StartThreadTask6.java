package com.weldano.smartgolf;

class StartThreadTask6 implements Runnable { 

	final MainActivity activity;

    StartThreadTask6(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Starts activity.animation; same body as StartThreadTask.
	 */
	public void run() {
		activity.animation.start();
	}

}
