/*
 * Drives the main screen through marker registration against a local AppServer, first with the
 * server running and then with it stopped. A successful run must store the device address under
 * MAC in the SmartMarker preferences and leave a serial record, keyed by the device UUID, that
 * holds that address and the registration id. A failed run must show the failure text and leave
 * MAC empty.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.host.Replies;
import com.weldano.smartgolf.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SerialRegistrationTest {
    /**
     * Kept in a field so stopServer runs after every outcome, including a failed assertion partway
     * through.
     */
    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registrationGoesToMode13AndAStoppedServerTo14() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class));
        // Lets the startup work queued on the phone run before the mode is forced.
        phone.run(1000);

        SharedPreferences marker = phone.app.getSharedPreferences("SmartMarker", 0);
        main.deviceAddress = "C0:FF:EE:00:00:01";
        main.setMode(28);
        // Mode 13 saves the registered marker's MAC.
        assertTrue(Replies.await(phone, () -> main.deviceAddress.equals(marker.getString("MAC", ""))));
        Map<String, String> serial = server.getSerials().get(AppUtils.getDeviceUuid(main));
        assertEquals(main.deviceAddress, serial.get("serialNumber"));
        assertEquals(AppUtils.getRegistrationId(main), serial.get("pushKey"));
        phone.run(200); // ReadyHandler goes on to mode 41

        // With the server stopped, the same mode 28 must end in the failure message. MAC must be
        // stored as an empty string; a removed key would return the null default instead.
        server.stop();
        main.setMode(28);
        assertTrue(Replies.await(phone, () -> Phone.texts(main).contains("Marker registration failed.")));
        assertEquals("", marker.getString("MAC", null));
    }
}
