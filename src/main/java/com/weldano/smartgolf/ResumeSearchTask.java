/*
 * Runnable that resumes the search on MainActivity when it runs, by clearing searchPaused and
 * switching to mode 21.
 */
package com.weldano.smartgolf;

class ResumeSearchTask implements Runnable {
    ResumeSearchTask(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * searchPaused is cleared before mode 21 is set, whichever mode is active.
     */
    public void run() {
        activity.searchPaused = false;
        activity.setMode(21);
    }
    final MainActivity activity;
}
