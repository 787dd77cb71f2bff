package com.weldano.smartgolf;

class StartThreadTask implements Runnable { 

	final MainActivity activity;

    StartThreadTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Starts activity.animation; same body as the other StartThreadTask classes.
	 */
	public void run() {
		activity.animation.start();
	}

}
