/*
 * Never shows anything on screen: it only decides whether the main screen must be launched in a
 * new task, then finishes at once.
 */
package com.weldano.smartgolf.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldano.smartgolf.MainActivity;

/**
 * Opened from the DFU notification. When the app is not running (this activity is the root of its
 * task) it opens the main screen; otherwise finishing brings back the screen that was open.
 */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            final Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK puts the main screen in its own task, since this activity is about to
            // finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // finish runs on both paths, so this activity never stays on the back stack.
        finish();
    }
}
