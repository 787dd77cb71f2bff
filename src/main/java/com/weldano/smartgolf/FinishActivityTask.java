/*
 * Runnable that just finishes the held activity when run.
 */
package com.weldano.smartgolf;

class FinishActivityTask implements Runnable
{
    final MainActivity activity;

    FinishActivityTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run()
    {
        activity.finish();
    }
}
