/*
 * Click handler that closes DeviceActivity's dialog, opens an update destination, then finishes
 * the activity.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldano.smartgolf.c.AppUtils;

class DeviceUpdateListener implements View.OnClickListener {
    final DeviceActivity activity;
    
    DeviceUpdateListener(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        activity.dialog = null;

        // A missing or empty tertiaryText falls back to the app's own market page by package name;
        // otherwise the text is parsed as a URI and opened with ACTION_VIEW.
        if (BaseApplication.tertiaryText == null || BaseApplication.tertiaryText.length() == 0) {
            AppUtils.openMarketPage(activity, activity.getPackageName());
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(BaseApplication.tertiaryText));

            activity.startActivity(intent);
        }

        // Reached in both branches, after the chosen page has been started.
        activity.finish();
    }
}
