/*
 * Runnable that asks the splash activity to show its SDK upgrade dialog when run.
 */
package com.weldano.smartgolf;

class SplashCheckRunnable implements Runnable {
	final SplashActivity activity;
	SplashCheckRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showSdkUpgradeDialog();
	}
}
