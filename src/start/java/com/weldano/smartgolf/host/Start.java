package com.weldano.smartgolf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.weldano.smartgolf.marker.Marker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric, the way Android starts it, with the server
 * stand-in on port 8080 of this machine (where crash reports go) and one marker stand-in
 * switched on nearby. Robolectric creates the manifest's Application; then the launcher activity
 * starts, the main looper runs in simulated time, each activity that one starts is started in
 * turn, and every screen's texts are printed each time they change. It is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.server(8080);
        new Marker("C0:FF:EE:00:00:01", -60).powerOn().statusEvery(1000);
        Activity screen = phone.launch();
        while (screen != null) {
            // Prints the screen each time what it shows changes, until it starts another one; the
            // short real pauses let the app's own threads (scan, network) keep pace.
            String shown = null;
            for (int i = 0; i < 200; i++) {
                phone.run(100);
                Thread.sleep(10);
                if (!Phone.texts(screen).equals(shown)) {
                    System.out.println("== " + screen.getClass().getSimpleName());
                    System.out.print(shown = Phone.texts(screen));
                }
                if (shadowOf(phone.app).peekNextStartedActivity() != null) {
                    break;
                }
            }
            screen = phone.follow(10000);
        }
    }
}
