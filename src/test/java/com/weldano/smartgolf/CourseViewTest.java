/*
 * Plays rounds with a simulated marker on the main screen. open saves the marker with a unit and
 * pin as a returning user and launches the app, connect switches the marker on and feeds status
 * packets until the app marks it active, and fix moves the GPS and runs one second. Tests read the
 * screen's labels, the last spoken text, the last packet sent to the marker and the posted
 * notifications. They also cover the weak-signal, GPS-off and no-network popups and the logger
 * binding across stop and restart. The fields are filled by open and connect, or by the test
 * itself.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.host.Gps;
import com.weldano.smartgolf.host.HostSpeech;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.marker.Marker;
import com.weldano.smartgolf.service.VCLoggerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/**
 * A round on the shipped data: Seaside Golf Club, course OCEAN, hole 1 from its tee at
 * 37.4, 126.4 towards its green, then the tee of hole 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSpeech.class)
public class CourseViewTest {
    /**
     * The address the saved settings and the powered marker share, so the scan finds the saved
     * marker.
     */
    private static final String MAC = "F0:11:22:33:44:55";
    private Phone phone;
    private MainActivity main;
    private Marker marker;

    /** A returning user (tutorial read, marker saved) starts the app from the launcher. */
    private void open(int unit, int pin) throws Exception {
        phone = new Phone();
        // The active flag is static state. It is cleared so that an earlier test cannot end
        // connect's loop before this marker registers.
        BaseApplication.setActive(false);
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
        MarkerSettings settings = new MarkerSettings();
        settings.setMacAddress(MAC);
        settings.setDistanceUnit(unit);
        settings.setPinPosition(pin);
        settings.savePreferences(phone.app);
        phone.launch();
        main = (MainActivity) phone.follow(10000);
        phone.run(1000);
    }

    /** The saved marker is switched on: the scan finds it, it links and reports, the app registers it. */
    private void connect() throws Exception {
        phone.server(0);
        marker = new Marker(MAC, -60).powerOn();
        // Up to 100 rounds of a status packet, 50 ms of real sleep and 100 ms of looper time,
        // about 5 s of real time, stopping once the app marks the marker active.
        for (int i = 0; i < 100 && !BaseApplication.isActive(); i++) {
            marker.status();
            Thread.sleep(50);
            phone.run(100);
        }
        assertTrue(BaseApplication.isActive());
    }

    /** A GPS fix; the marker keeps reporting while the phone runs a second. */
    private void fix(double lat, double lon) {
        Gps.fix(lat, lon);
        marker.status();
        phone.run(1000);
    }

    /** Clipped on and off again: on the second status packet after that the app may speak once. */
    private void clipOnAndOff() {
        marker.event(Marker.CLIP_ON);
        phone.run(1100);
        marker.event(Marker.CLIP_OFF);
        marker.status();
        marker.status();
        phone.run(100);
    }

    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void courseViewShowsTheHoleWithADistanceThatShrinksAndTheNextHoleAtItsTee() throws Exception {
        // Unit 2 with pin 0, and the labels below show unit 2 as yards.
        open(2, 0);
        connect();
        fix(37.4, 126.4);
        assertEquals("Seaside Golf Club", text(R.id.tv_clubname));
        assertEquals("OCEAN", text(R.id.tv_coursename));
        assertEquals("1H", text(R.id.tv_hole));
        assertEquals("4", text(R.id.tv_par));
        assertEquals("5", text(R.id.tv_hcp));
        // 354 m / 0.9144 m per yard = 387.1, shown as 387.
        assertEquals("387", text(R.id.tv_distance)); // 354 m
        assertEquals("Yard", text(R.id.tv_distance_unit));
        assertEquals("y", text(R.id.tv_direct_distance_unit));

        // Three fixes, each 0.0005 degrees further along both axes, and each must give a smaller
        // distance than the one before, starting below 387.
        int last = 387;
        for (int step = 1; step <= 3; step++) {
            fix(37.4 + step * 0.0005, 126.4 + step * 0.0005);
            int distance = Integer.parseInt(text(R.id.tv_distance));
            assertTrue(distance < last);
            last = distance;
        }

        // At the second hole's tee the screen switches to 2H with that hole's par and handicap.
        fix(37.402817, 126.402817);
        assertEquals("2H", text(R.id.tv_hole));
        assertEquals("4", text(R.id.tv_par));
        assertEquals("1", text(R.id.tv_hcp));
    }

    @Test
    public void distanceIsSpokenAndSentToTheMarker() throws Exception {
        // Unit 1 is metres and pin 2 is the back pin, as bytes 7 and 5 of the packet confirm.
        open(1, 2);
        connect();
        fix(37.4, 126.4);
        fix(37.4003, 126.4003);
        clipOnAndOff();

        // The figure comes from the logger service instead of a fixed number, so the test checks
        // that speech and packet carry the same value.
        int back = VCLoggerService.getInstance().getDstLb(1);
        assertEquals(back + " meters", spoken());
        List<byte[]> sent = marker.received();
        // The last packet sent is the one that follows the clip-off.
        byte[] packet = sent.get(sent.size() - 1);
        assertEquals(20, packet.length);
        assertEquals(0, packet[0]); // distance packet
        assertEquals(1, packet[2]); // hole
        // The distance is a 16-bit little-endian value in bytes 3 and 4, so 300 would arrive as
        // 44, 1.
        assertEquals(back, (packet[3] & 0xff) | (packet[4] & 0xff) << 8);
        assertEquals(2, packet[5]); // pin: back
        assertEquals(1, packet[7]); // metres
        assertEquals(1, packet[8]); // clip-off: normal connection
        assertEquals(0, packet[9]); // no test
    }

    @Test
    public void theNextHoleIsAnnouncedWithItsParAtItsTee() throws Exception {
        open(1, 0);
        connect();
        fix(37.4, 126.4);
        fix(37.402549, 126.402404); // on the green of hole 1: its distance is no longer spoken
        clipOnAndOff();
        // Gps.fix is used instead of fix so that no extra status packet is sent during this
        // second.
        Gps.fix(37.402817, 126.402817); // the tee of hole 2
        phone.run(1000);
        assertEquals("Hole 2, par four", spoken());
    }

    @Test
    public void notificationShowsTheHoleAndAFixlessMinuteShowsTheWeakSignalPopup() throws Exception {
        open(1, 0);
        connect();
        fix(37.4, 126.4);
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        String shown = "";
        // The texts of all notifications are joined, so the hole line may come from any of them.
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            shown += notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
        }
        assertTrue(shown, shown.contains("Seaside Golf Club OCEAN: hole 1, par 4, 354m"));

        // a minute without a fix: the app times it on the wall clock, which Phone.run does not
        // move, so the time of the last fix is moved back a minute
        main.gpsSignalTime -= 61000;
        marker.status();
        phone.run(100);
        assertTrue(Phone.texts(main).contains(main.getString(R.string.popup_gps_signal_check_msg)));
        // The popup's second button closes it, and the GPS icon then opens the system location
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_secondbutton).performClick();
        main.findViewById(R.id.iv_gps).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void gpsOffAndNoNetworkEachShowTheirPopup() throws Exception {
        phone = new Phone();
        BaseApplication.setActive(false);
        // With GPS off, a main screen started directly shows the GPS popup. With GPS back on and
        // no active network, a second instance shows the network popup.
        Gps.setEnabled(false);
        main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class));
        phone.run(1000);
        assertTrue(Phone.texts(main).contains(main.getString(R.string.popup_gps_msg)));

        Gps.setEnabled(true);
        ConnectivityManager network = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees when there is no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class));
        phone.run(1000);
        assertTrue(Phone.texts(main).contains(main.getString(R.string.popup_network_not_availble_msg)));
    }

    @Test
    public void loggerIsBoundAgainWhenTheScreenComesBack() throws Exception {
        phone = new Phone();
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
        // setup runs create through resume. pause and stop must clear bound, and restart through
        // resume must set it again.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.pause().stop();
        assertFalse(screen.get().bound);
        screen.restart().start().resume();
        assertTrue(screen.get().bound);
    }
}
