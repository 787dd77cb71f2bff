package com.weldano.smartgolf;

class StartAnimationTask implements Runnable { 

	final MainActivity activity;

    StartAnimationTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

	/**
	 * Starts the animation last set on the activity.
	 */
	public void run() {
		activity.animation.start();
	}

}
