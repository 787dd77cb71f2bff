/*
 * Runs the whole app once from the command line and prints what it shows, with main running the
 * single JUnit method under Robolectric and turning its outcome into an exit status. The method
 * sets preferences, server and marker before the launch, then takes the screens one at a time.
 * Each screen is run in short slices and printed whenever its texts change, until it starts
 * another activity, and follow hands over that next screen. When follow yields none, the last
 * screen reached gets a series of GPS fixes and is printed after each one.
 */
package com.weldano.smartgolf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.weldano.smartgolf.marker.Marker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app in its host, Robolectric, the way Android starts it, with the server
 * stand-in on port 8080 of this machine (where crash reports go) and one marker stand-in
 * switched on nearby. Robolectric creates the manifest's Application; then the launcher activity
 * starts, the main looper runs in simulated time, each activity that one starts is started in
 * turn, and every screen's texts are printed each time they change; then the phone walks the
 * first two holes of the shipped course. It is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSpeech.class)
public class Start {

    /**
     * JUnitCore.run records failures without printing them, so each trace is written to stderr
     * here. Exit status 0 means the method passed and 1 means it failed.
     */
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
        // A returning user: the first-run tutorial was read before.
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
        // launch returns the first screen. last keeps the most recent non-null screen because the
        // loop ends only when follow returns null, and the walk below still needs an activity to
        // print.
        Activity screen = phone.launch();
        Activity last = screen;
        while (screen != null) {
            last = screen;
            // Prints the screen each time what it shows changes, until it starts another one; the
            // short real pauses let the app's own threads (scan, network) keep pace.
            String shown = null;
            // Each screen gets at most 200 rounds of 100 ms looper time plus 10 ms of real sleep,
            // which is 20 s of looper time, before follow is asked for the next screen anyway.
            for (int i = 0; i < 200; i++) {
                phone.run(100);
                Thread.sleep(10);
                shown = print(screen, shown);
                // peek leaves the started intent queued, so follow can still take it after the
                // break.
                if (shadowOf(phone.app).peekNextStartedActivity() != null) {
                    break;
                }
            }
            screen = phone.follow(10000);
        }
        // A walk along the first two holes of the shipped course, one fix a second.
        String shown = null;
        // i runs 0, 2, …, 30, which gives 16 fixes, each 0.0002 degrees further in both latitude
        // and longitude, ending at 37.403, 126.403, with one simulated second after each.
        for (int i = 0; i <= 30; i += 2) {
            Gps.fix(37.4 + i * 0.0001, 126.4 + i * 0.0001);
            phone.run(1000);
            shown = print(last, shown);
        }
    }

    /**
     * Returns the current texts so the next call can compare against them. The first call, with
     * shown null, always prints, since equals(null) is false.
     */
    private static String print(Activity screen, String shown) {
        String texts = Phone.texts(screen);
        if (!texts.equals(shown)) {
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(texts);
        }
        return texts;
    }
}
