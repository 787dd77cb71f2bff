/*
 * Follows a push message from the GCM broadcast to its notification and PushActivity popup, then
 * checks that the registration id reaches the stub server with the marker's serial. Registration
 * and the server work on their own threads, so the test polls with real sleeps. It stops the
 * server in finally, whichever assertion fails.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Saved as the marker address so MainActivity has a serial to send once setMode(28) is called.
     */
    private static final String MAC = "C7:2A:10:00:00:02";

    @Test
    public void pushMessageShowsItsNotificationAndPopupAndTheKeyReachesTheServer() throws Exception {
        Phone phone = new Phone();
        AppServer server = phone.server(0);
        try {
            // BaseApplication registered with GCM on start and keeps the id for addSerialNumber.do.
            for (int i = 0; i < 100 && AppUtils.getRegistrationId(phone.app).isEmpty(); i++) {
                Thread.sleep(100);
            }
            // After at most 100 waits of 100 ms, about 10 s, the id must not be empty.
            String pushKey = AppUtils.getRegistrationId(phone.app);
            assertFalse(pushKey.isEmpty());

            // Simulates a GCM delivery, with the text in the "message" extra and the app's package
            // as the category.
            phone.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .addCategory(phone.app.getPackageName()).putExtra("message", "Tee time moved to 9:10"));
            Intent started = null;
            // Runs the phone and sleeps until the receiver's work has started an activity, keeping
            // the first one started.
            for (int i = 0; i < 100 && started == null; i++) {
                phone.run(100);
                Thread.sleep(100);
                started = shadowOf(phone.app).getNextStartedActivity();
            }
            NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification posted under id 1 carries the message as its text.
            Notification notification = shadowOf(notifications).getNotification(1);
            assertEquals("Tee time moved to 9:10", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Activity popup = phone.start(started);
            assertEquals(PushActivity.class, popup.getClass());
            assertTrue(Phone.texts(popup).contains("Tee time moved to 9:10"));

            // Tapping the popup finishes it and clears every notification; the MAC saved next lets
            // the main screen it opens send a serial.
            popup.findViewById(R.id.ll_pushpopup).performClick();
            assertTrue(popup.isFinishing());
            assertEquals(0, shadowOf(notifications).size());
            phone.app.getSharedPreferences("SmartMarker", 0).edit().putString("MAC", MAC).commit();
            MainActivity main = (MainActivity) phone.follow(100);

            // Once connected (mode 28) the marker's address goes to the server with the key.
            main.setMode(28);
            // Polls up to 100 times until the stub server holds a serial, running the phone 10 ms
            // each round.
            for (int i = 0; i < 100 && server.getSerials().isEmpty(); i++) {
                Thread.sleep(100);
                phone.run(10);
            }
            Map<String, String> serial = server.getSerials().values().iterator().next();
            assertEquals(MAC, serial.get("serialNumber"));
            assertEquals(pushKey, serial.get("pushKey"));
        } finally {
            server.stop();
        }
    }
}
