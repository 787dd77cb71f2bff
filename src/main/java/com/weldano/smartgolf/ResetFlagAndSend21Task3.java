package com.weldano.smartgolf;

class ResetFlagAndSend21Task3 implements Runnable { 

	final MainActivity activity;

    ResetFlagAndSend21Task3(MainActivity mainactivity) {
        activity = mainactivity;
    }

	/**
	 * Same as ResetFlagAndSend21Task: clears searchPaused, then sets mode 21.
	 */
	public void run() {
		activity.searchPaused = false;
		activity.setMode2(21);
	}

}
