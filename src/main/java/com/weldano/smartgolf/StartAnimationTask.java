/*
 * Runnable for posting the start of MainActivity's animation. The field is read at run time, not
 * at construction.
 */
package com.weldano.smartgolf;

class StartAnimationTask implements Runnable { 

	final MainActivity activity;

    StartAnimationTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Starts the animation last set on the activity.
	 */
	public void run() {
		activity.animation.start();
	}

}
