/*
 * Runnable that only calls the splash activity's proceedToMain when run, changing no flags.
 */
package com.weldano.smartgolf;

class SplashStartRunnable implements Runnable {
	final SplashActivity activity;
	SplashStartRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.proceedToMain();
	}
}
