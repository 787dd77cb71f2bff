/*
 * Runs showUpdateDialog on the splash activity, reached through the listener that posted this
 * runnable.
 */
package com.weldano.smartgolf;

class VersionDelayRunnable implements Runnable {
	final VersionResponseListener listener;
	VersionDelayRunnable(VersionResponseListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.activity.showUpdateDialog();
	}
}
