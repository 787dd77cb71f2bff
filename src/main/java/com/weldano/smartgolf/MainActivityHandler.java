/*
 * Dispatches messages for MainActivity. Most cases append a line to the activity's callback log or
 * refresh its UI. Message 4 carries a raw position: it marks voice info as pending when the logger
 * service is in new-hole mode, or in tee mode while no hole is located, and records the fix time
 * that clears the weak-GPS flag. Message 41 drops the saved device, and 18 schedules a GPS check
 * one second later. Unknown codes go to Handler's default handling.
 */
package com.weldano.smartgolf;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.service.VCLoggerService;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.logDebug("MainActivity handleMessage() type:" + message.what + ", value:" + message.obj);
        switch(message.what) {
            case 0:
                this.activity.addCallbackLine("Registered client");
                this.activity.updateUI();
                break;
            case 3:
                this.activity.addCallbackLine("Received from service: " + message.obj);
                break;
            case 4:
                // For case 4, message.obj must be a Location or null; any other type throws
                // ClassCastException.
                Location location = (Location)message.obj;
                if(location != null) {
                    this.activity.addCallbackLine("Received from service pos: " + location.toString());
                    Logger.logDebug("MSG_SET_POS latitude:" + location.getLatitude() + ", longitude:" + location.getLongitude() + ",location:" + location);
                    // A null service skips only the mode checks; the fix time below is still
                    // recorded.
                    VCLoggerService service = VCLoggerService.getInstance();
                    if(service != null) {
                        if(service.isNewHoleMode()) {
                            this.activity.sendVoiceInfoPending = true;
                            // Only carryMode 1 is reset to 0 here; other values are kept.
                            if(this.activity.carryMode == 1) {
                                this.activity.carryMode = 0;
                            }
                        } else if(!this.activity.holeLocated && service.isTeeMode()) {
                            this.activity.sendVoiceInfoPending = true;
                            if(this.activity.carryMode == 1) {
                                this.activity.carryMode = 0;
                            }
                        }
                    }

                    // Any non-null fix counts as a signal; a null location skips this block, so
                    // gpsSignalTime keeps its old value.
                    this.activity.gpsSignalTime = System.currentTimeMillis();
                    this.activity.gpsWeak = false;
                    this.activity.updateBleInfo();
                    this.activity.updateUI();
                }
                break;
            case 13:
                Location filteredLocation = (Location)message.obj;
                if(filteredLocation != null) {
                    this.activity.addCallbackLine("Received from filtered pos: " + filteredLocation.toString());
                }
                break;
            case 15:
                this.activity.updateUI();
                break;
            case 16:
                this.activity.updateUI();
                break;
            case 17:
                this.activity.updateUI();
                break;
            case 18:
                // A new handler is made for each message, so two 18 messages within a second each
                // lead to their own checkGps call.
                new DelayedRefreshHandler(this).sendEmptyMessageDelayed(0, 1000L);
                break;
            case 40:
                this.activity.closeAppDelayed();
                break;
            case 41:
                this.activity.addCallbackLine("Stop connection");
                BaseApplication.setActive(false);
                // The address is cleared in settings, settings are saved, and the activity's copy
                // is cleared before mode 0 is set.
                this.activity.settings.setMacAddress("");
                this.activity.settings.savePreferences(this.activity.getApplicationContext());
                this.activity.deviceAddress = "";
                this.activity.setMode(0);
                this.activity.updateUI();
                break;
            case 51:
                this.activity.addCallbackLine("\ub370\uc774\ud130 \ub85c\ub529 \uc2dc\uc791");
                Logger.logInfo("data loading start");
                break;
            case 52:
                // message.obj must be a non-null Integer here; unboxing null throws.
                int loadedCount = (Integer)message.obj;
                this.activity.addCallbackLine("\ub370\uc774\ud130 \ub85c\ub529 \uc885\ub8cc " + loadedCount);
                Logger.logInfo("data loading finish : " + loadedCount);
                break;
            default:
                super.handleMessage(message);
        }

    }
}
