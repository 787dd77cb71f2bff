/*
 * Checks the splash screen's version check against a local AppServer whose info.json is rewritten
 * between launches. A newer version marked MAJOR shows a required-update popup: one button closes
 * the app and the other opens the server's app page. A newer MINOR version, an equal version or an
 * unreachable server all lead on to the main screen. The server's version also ends up in
 * BaseApplication.defaultText.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.host.Replies;
import com.weldano.smartgolf.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets the server's app version and type in its info.json. */
    private void serverApp(String version, String type) throws Exception {
        // Edits the file in place, so later launches in the same test read the new values. The
        // patterns replace whatever quoted value each key held, but only when the colon is
        // followed by exactly one space.
        File info = new File(server.getDataDir(), "info.json");
        Files.writeString(info.toPath(), Files.readString(info.toPath())
                .replaceAll("\"appVersion\": \"[^\"]*\"", "\"appVersion\": \"" + version + "\"")
                .replaceAll("\"appVersionType\": \"[^\"]*\"", "\"appVersionType\": \"" + type + "\""));
    }

    private static SplashActivity popup(Phone phone) throws Exception {
        SplashActivity splash = (SplashActivity) phone.launch();
        // Polls until the dialog field is set, so callers can click its buttons.
        assertTrue(Replies.await(phone, () -> splash.dialog != null));
        return splash;
    }

    @Test
    public void newerMajorVersionShowsTheUpdatePopup() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        serverApp("1.0.1", "MAJOR");

        SplashActivity splash = popup(phone);
        assertEquals("1.0.1", BaseApplication.defaultText);
        assertTrue(Phone.texts(splash).contains("A new version of the app is required."));
        splash.dialog.firstButton.performClick(); // cancel closes the app
        assertTrue(splash.isFinishing());
        // In the MAJOR case, cancel leaves no next activity within 3 seconds.
        assertNull(phone.follow(3000));

        splash = popup(phone);
        splash.dialog.secondButton.performClick(); // confirm opens appUrl
        Intent view = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/app.html", view.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherwiseTheAppGoesOnToTheMainScreen() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        serverApp("1.0.1", "MINOR");
        // For MINOR, the same first button lets the app continue instead of closing it.
        popup(phone).dialog.firstButton.performClick(); // cancel goes on
        assertEquals(MainActivity.class, phone.follow(10000).getClass());

        serverApp("1.0.0", "MAJOR"); // not newer
        assertEquals(MainActivity.class, main(phone).getClass());
        assertEquals("1.0.0", BaseApplication.defaultText);

        // An unreachable server must not block startup: the splash still finishes without a popup.
        server.stop();
        assertEquals(MainActivity.class, main(phone).getClass());
    }

    /** Launches the app and follows the splash to the next screen, with no popup on the way. */
    private static Activity main(Phone phone) throws Exception {
        // Waits for the splash to finish on its own, asserts that no dialog was ever set, and
        // returns the activity that follows.
        SplashActivity splash = (SplashActivity) phone.launch();
        assertTrue(Replies.await(phone, splash::isFinishing));
        assertNull(splash.dialog);
        return phone.follow(1000);
    }
}
