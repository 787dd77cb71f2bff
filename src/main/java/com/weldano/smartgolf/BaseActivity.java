/*
 * Base screen that tracks leaving the app through a user leave hint: onUserLeaveHint sets the
 * shared checkedFlag, onStop then calls BaseApplication.prepare, and each onCreate clears the flag
 * again.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.os.Bundle;

public class BaseActivity extends android.support.v4.app.FragmentActivity {
    public BaseApplication app;
    public Context appContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (BaseApplication) getApplication();

        // Cleared on each new screen so a flag left by an earlier screen does not trigger prepare
        // when this one stops.
        BaseApplication.checkedFlag = false;
        appContext = BaseApplication.context;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Notifications are cancelled whenever any subclass is destroyed.
        BaseApplication.cancelNotifications();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (BaseApplication.checkedFlag) {
            BaseApplication.prepare();
        }

        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        BaseApplication.checkedFlag = true;

        super.onUserLeaveHint();
    }
}
