/*
 * Runnable that clears the fragment's scanFinished flag and then calls setState(21), in that
 * order.
 */
package com.weldano.smartgolf;

class ScanTimeoutTask implements Runnable {
    final TutorialFragment fragment;

    ScanTimeoutTask(final TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.scanFinished = false;
        fragment.setState(21);
    }
}
