/*
 * Runnable wrapper, so that closeAppDelayed on a given MainActivity can be posted to a Handler or
 * run later.
 */
package com.weldano.smartgolf;

class CloseAppDelayedTask implements Runnable {
    final MainActivity activity;

    CloseAppDelayedTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Delegates to closeAppDelayed; any delay is decided there.
     */
    public void run() {
        activity.closeAppDelayed();
    }
}
