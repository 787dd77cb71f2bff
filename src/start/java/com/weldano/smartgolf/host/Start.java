package com.weldano.smartgolf.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric, the way Android starts it, with the server
 * stand-in on port 8080 of this machine (where crash reports go). Robolectric creates
 * the manifest's Application; then the launcher activity starts, the main looper runs in
 * simulated time, each activity that one starts is started in turn, and every screen's texts are
 * printed. It is not a test.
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
        Activity screen = phone.launch();
        while (screen != null) {
            phone.run(1000);
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(Phone.texts(screen));
            screen = phone.follow(10000);
        }
    }
}
