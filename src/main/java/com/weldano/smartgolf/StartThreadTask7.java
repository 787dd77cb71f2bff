package com.weldano.smartgolf;

class StartThreadTask7 implements Runnable { 

	final MainActivity activity;

    StartThreadTask7(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Starts activity.animation; same body as StartThreadTask.
	 */
	public void run() {
		activity.animation.start();
	}

}
