/*
 * Runs on the activity's launch thread and schedules the relaunch by sending an empty message to
 * the activity's handler 500 ms later.
 */
package com.weldano.smartgolf.trigger;

class LaunchDelayTask implements Runnable {

	final LandingActivity activity;

	LaunchDelayTask(LandingActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessageDelayed(0, 500);
	}

}
