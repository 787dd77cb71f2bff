/*
 * Clears the splash activity's splashReady flag before calling proceedToMain, so that call already
 * sees it false.
 */
package com.weldano.smartgolf;

class SplashDelayRunnable implements Runnable {
	final SplashActivity activity;
	SplashDelayRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.splashReady = false;
		activity.proceedToMain();
	}
}
