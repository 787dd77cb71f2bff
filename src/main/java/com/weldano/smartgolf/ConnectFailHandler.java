/*
 * On any message, shows a failure dialog tagged "CONNECTION" whose confirm button finishes the
 * activity. This only happens while BaseApplication is inactive and the activity is not finishing.
 * The message contents are ignored.
 */
package com.weldano.smartgolf;

import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.dialog.MessageDialog;

class ConnectFailHandler extends Handler {


    ConnectFailHandler(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void handleMessage(Message message) {
        if (!BaseApplication.isActive() && !activity.isFinishing()) {
            activity.dialog = new MessageDialog(activity, R.string.popup_info_title, R.string.popup_connect_fail_msg, R.string.btn_confirm, new ConnectFailClickListener(this));
            activity.dialog.setTag("CONNECTION");
            activity.dialog.show();
        }
    }

    final MainActivity activity;
}
