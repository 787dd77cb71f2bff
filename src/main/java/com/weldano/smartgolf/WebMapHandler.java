/*
 * Handler that applies messages from a service to WebMapActivity's views. The what code picks the
 * payload: any object for 3, 11 and 12, a Location for 4 and 13, a Float for 8, 9 and 10, none for
 * 17. Each view is null-checked before use, while helper, which converts and formats readings, is
 * used directly.
 */
package com.weldano.smartgolf;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WebMapHandler extends Handler {
    final WebMapActivity activity;
    
    WebMapHandler(WebMapActivity webMapActivity) {
        this.activity = webMapActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // The payload is concatenated as is, so any object, or null, shows through its
                // string form.
                if (activity.callbackText != null) {
                    activity.callbackText
                            .setText("Received from service: " + msg.obj);
                }
                break;

            case 4:
                // Cast before the null check, so a null payload still writes "null" into
                // callbackText but skips the map updates below.
                Location location = (Location) msg.obj;
                if (activity.callbackText != null) {
                    activity.callbackText.setText("Received from service pos: "
                            + location);
                }

                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Log.d("SmartCaddie", "MSG_SET_POS latitude:" + latitude + ", longitude:"
                            + longitude + ",location:" + location);

                    // The position goes to the activity before updateBleStatus runs, the same call
                    // case 17 makes on its own.
                    activity.onLocationUpdated(location);
                    activity.updateBleStatus();
                }

                break;

            case 8:
                // Unboxed straight from msg.obj, so this case needs a non-null Float; convertVolt
                // and formatVolt turn it into the text shown in bleInfo.
                float volt = (Float) msg.obj;
                double voltValue = activity.helper.convertVolt(volt);
                String voltText = activity.helper.formatVolt(voltValue, false);
                if (activity.bleInfo != null) {
                    activity.bleInfo.setText(voltText);
                }
                break;

            case 9:
                float distance = (Float) msg.obj;
                // %.0f rounds to a whole number in the default locale, e.g. a converted 152.6
                // prints as 153 followed by getDistanceUnit().
                String distanceText = String.format("%.0f %s",
                        activity.helper.convertDistance(distance), activity.helper.getDistanceUnit());

                if (activity.distanceView != null) {
                    activity.distanceView.setText(distanceText);
                }
                break;

            case 10:
                float carry = (Float) msg.obj;
                // Two decimals, e.g. a converted 12.3 prints as 12.30 plus the carry unit; this
                // writes to distanceView just as case 9 does, so whichever message came last is
                // shown.
                String carryText = String.format("%.2f %s",
                        activity.helper.convertCarry(carry), activity.helper.getCarryUnit());

                if (activity.distanceView != null) {
                    activity.distanceView.setText(carryText);
                }
                break;

            case 11:
                // The payload is appended as is, e.g. 7 gives Satellites:7.
                String satelliteText = "Satellites:" + msg.obj;

                if (activity.satellitesView != null) {
                    activity.satellitesView.setText(satelliteText);
                }
                break;

            case 12:
                String modeText = "Mode:" + msg.obj;

                if (activity.gpsModeView != null) {
                    activity.gpsModeView.setText(modeText);
                }
                break;

            case 13:
                Location location2 = (Location) msg.obj;
                if (activity.callbackText != null) {
                    activity.callbackText.setText("Received from filtered pos: "
                            + location2);
                }

                // Only filtered positions are drawn through addCircle, with fixed remaining
                // arguments; raw positions from case 4 go to onLocationUpdated instead.
                if (location2 != null) {
                    activity.addCircle(location2.getLatitude(), location2.getLongitude(), 3.0,
                            "#ff0000", "#ff0000", 1);
                }

                break;

            case 17:
                activity.updateBleStatus();
                break;
            default:
                // Codes not listed fall to Handler's default, which does nothing.
                super.handleMessage(msg);
        }
    }
}
