package com.weldano.smartgolf;

class ResetFlagAndSend21Task2 implements Runnable {
    final MainActivity activity;

    ResetFlagAndSend21Task2(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as ResetFlagAndSend21Task: clears searchPaused, then sets mode 21.
     */
    public void run() {
        this.activity.searchPaused = false;
        this.activity.setMode2(21);
    }
}
