/*
 * Tests how MainActivity finds, chooses, connects, registers and listens to fake markers on a
 * simulated phone. Each test powers on Marker objects with given addresses and signal strengths
 * and builds MainActivity through an ActivityController. It then polls with until, which advances
 * the phone clock and sleeps so the phone's own threads keep pace. MainActivity's private mode
 * field is read by reflection to see which stage it reached. The SmartMarker preferences hold the
 * saved address and connection setting, and destroy ends the screen and its UART service, as
 * tearDown does when a test leaves it running.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.marker.Marker;
import com.weldano.smartgolf.server.AppServer;
import com.weldano.smartgolf.service.UartService;
import com.weldano.smartgolf.service.VCLoggerService;
import com.weldano.smartgolf.trigger.TriggerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Finding, connecting, registering and hearing the marker, through MainActivity's modes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMarkerTest {
    /**
     * Two marker addresses; tests compare getDeviceAddress and the saved MAC against them.
     */
    static final String A = "C0:FF:EE:00:00:0A", B = "C0:FF:EE:00:00:0B";
    Phone phone;
    /**
     * Set by launch and cleared by destroy, so tearDown can tell whether the screen still needs
     * ending.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // isActive is set through a static call, so it is reset here in case an earlier test left
        // it true.
        BaseApplication.setActive(false);
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            destroy();
        }
    }

    @Test
    public void nothingFoundUntilAMarkerIsSwitchedOn() throws Exception {
        launch();
        // With no marker powered, the search ends in state_search_fail; a marker switched on
        // afterwards must still be picked up, reaching mode 27 with its address.
        assertTrue(until(() -> shows(R.string.state_search_fail)));
        Marker marker = new Marker(A, -60).powerOn();
        assertTrue(until(() -> mode() == 27));
        assertEquals(A, main.getDeviceAddress());
        assertTrue(until(marker::linked));
    }

    @Test
    public void severalMarkersGiveTheStrongestWithNothingSaved() throws Exception {
        launch();
        // The markers are powered only once the phone is scanning, so a running scan sees both.
        assertTrue(until(Marker::phoneScanning));
        new Marker(A, -70).powerOn();
        new Marker(B, -50).powerOn();
        // Waits for mode 26 or later, then expects B, whose -50 is stronger than A's -70.
        assertTrue(until(() -> mode() >= 26));
        assertEquals(B, main.getDeviceAddress());
    }

    @Test
    public void savedMarkerWinsOverAStrongerOne() throws Exception {
        // With A saved under MAC, A is chosen even though its -70 is weaker than B's -50.
        save("MAC", A);
        launch();
        assertTrue(until(Marker::phoneScanning));
        new Marker(A, -70).powerOn();
        new Marker(B, -50).powerOn();
        assertTrue(until(() -> mode() >= 26));
        assertEquals(A, main.getDeviceAddress());
    }

    @Test
    public void changeMarkerForgetsTheSavedOneAndAdoptsTheOneFound() throws Exception {
        save("MAC", A);
        new Marker(B, -60).powerOn();
        launch();
        // Only B is on while A is saved, so the screen shows state_search_different; bt_serial
        // then adopts B and overwrites the saved MAC.
        assertTrue(until(() -> shows(R.string.state_search_different)));
        main.findViewById(R.id.bt_serial).performClick();
        assertTrue(until(() -> mode() == 27));
        assertEquals(B, main.getDeviceAddress());
        assertEquals(B, phone.app.getSharedPreferences("SmartMarker", 0).getString("MAC", ""));
    }

    @Test
    public void connectReadsTheFirmwareAndStartsTheLoggerButUnregisteredItFails() throws Exception {
        // clubDBFile from the default preferences reaches the logger service, checked below
        // through its private localPath field.
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("clubDBFile", "club.db").commit();
        Marker marker = new Marker(A, -60).firmware("2.3.4").powerOn();
        launch();
        assertTrue(until(() -> "2.3.4".equals(MarkerSettings.getInstance().getMemo())));
        assertTrue(marker.linked());
        assertEquals(2, main.getConnectionState());
        assertEquals(A, phone.app.getSharedPreferences("SmartMarker", 0).getString("MAC", ""));
        assertEquals("club.db", ReflectionHelpers.getField(VCLoggerService.getInstance(), "localPath"));

        // No server is running and this marker sends no status, so after 30000 ms of phone time
        // the connect-failure popup appears.
        phone.run(30000);
        assertTrue(Phone.texts(main).contains(main.getString(R.string.popup_connect_fail_msg)));
    }

    @Test
    public void statusPacketRegistersTheMarkerAndOpensTheCourseView() throws Exception {
        AppServer server = phone.server(0);
        Marker marker = courseView();
        // The stub server's recorded serials show the marker's address was sent as serialNumber.
        assertEquals(A, server.getSerials().values().iterator().next().get("serialNumber"));
        assertTrue(Phone.texts(main).contains(main.getString(R.string.txt_course_setting)));
        // Each packet from the marker is answered with the distance packet, type 0x00.
        List<byte[]> packets = marker.received();
        assertEquals(0, packets.get(packets.size() - 1)[0]);
        assertEquals(20, packets.get(packets.size() - 1).length);
    }

    @Test
    public void searchAgainAfterAFailedRegistrationRegistersTheSameMarker() throws Exception {
        AppServer server = phone.server(0);
        // The server is stopped before launch so registration fails; it is restarted on the same
        // port so the URL the app already holds works again.
        server.stop();
        Marker marker = new Marker(A, -60).powerOn().statusEvery(1000);
        launch();
        assertTrue(until(() -> shows(R.string.state_regist_fail)));
        server = phone.server(server.getPort());
        main.findViewById(R.id.bt_serial).performClick();
        assertTrue(until(() -> mode() == 41));
        assertTrue(marker.linked());
        assertEquals(A, server.getSerials().values().iterator().next().get("serialNumber"));
        server.stop();
    }

    @Test
    public void statusPacketShowsTheBatteryAndWarnsWhenLow() throws Exception {
        phone.server(0);
        Marker marker = courseView();
        TextView battery = main.findViewById(R.id.tv_battery);
        // The fake marker's first status reports 80; battery(10, 2150) sets 10 and status() sends
        // it at once, so within 100 ms the text changes and the low-battery toast appears.
        phone.run(1000);
        assertEquals("80", battery.getText().toString());
        marker.battery(10, 2150).status();
        phone.run(100);
        assertEquals("10", battery.getText().toString());
        assertEquals(main.getString(R.string.info_battery_low), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipOnReconnectsInLowEnergyModeShakeZSendsCarryAndPowerOffDisconnects() throws Exception {
        // Stores connection = 0 before launch; with it, CLIP_ON makes the link drop within 600 ms
        // and come back later.
        save("connection", 0);
        phone.server(0);
        Marker marker = courseView();
        marker.event(Marker.CLIP_ON);
        phone.run(600);
        assertFalse(marker.linked());
        assertTrue(until(() -> marker.linked() && main.getConnectionState() == 2));
        phone.run(100);

        // SHAKE_Z is answered with a packet of type 1.
        assertTrue(marker.event(Marker.SHAKE_Z));
        phone.run(100);
        List<byte[]> packets = marker.received();
        assertEquals(1, packets.get(packets.size() - 1)[0]);

        marker.powerOff();
        phone.run(1000);
        assertFalse(marker.linked());
        assertNotEquals(2, main.getConnectionState());
    }

    @Test
    public void calibrationSendsTheCommandTwice() throws Exception {
        phone.server(0);
        Marker marker = courseView();
        // Sets the static devFlag to Y before the device screen is opened.
        BaseApplication.devFlag = "Y";
        main.findViewById(R.id.ll_device).performClick();
        Activity device = phone.follow(1000);
        int before = marker.received().size();
        device.findViewById(R.id.bt_calibration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_secondbutton).performClick();
        List<byte[]> packets = marker.received();
        // Confirming calibration adds exactly two packets, both of type 3; the phone is not run in
        // between, so no status reply slips in after the count taken before.
        assertEquals(before + 2, packets.size());
        assertEquals(3, packets.get(before)[0]);
        assertEquals(3, packets.get(before + 1)[0]);
    }

    @Test
    public void bluetoothOffAndOnReachTheMainScreen() throws Exception {
        launch();
        assertTrue(until(Marker::phoneScanning));
        TextView state = main.findViewById(R.id.tv_bluetooth);
        // Switching Bluetooth off shows "off" and asks for it with ACTION_REQUEST_ENABLE; after
        // that is refused, tapping iv_bluetooth asks again.
        bluetooth(false);
        assertEquals("off", state.getText().toString());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        shadowOf(main).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.iv_bluetooth).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        bluetooth(true);
        // Switching it back on clears the text and sets autoConnect.
        assertEquals("", state.getText().toString());
        assertTrue(main.autoConnect);
    }

    @Test
    public void backTwiceStopsTheLoggerAndLeavesWithTheMarkerForTheWakeUpService() throws Exception {
        new Marker(A, -60).powerOn();
        launch();
        assertTrue(until(() -> main.getConnectionState() == 2));
        // The first back press only shows the press-twice toast; the second finishes main and
        // stops the logger service.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_press_back_twice_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(VCLoggerService.getInstance()).isStoppedBySelf());

        destroy();
        Intent started = shadowOf(phone.app).getNextStartedService();
        // After destroy, started services are skipped until one carries a MAC extra, which must be
        // TriggerService with address A.
        while (started.getStringExtra("MAC") == null) {
            started = shadowOf(phone.app).getNextStartedService();
        }
        assertEquals(TriggerService.class.getName(), started.getComponent().getClassName());
        assertEquals(A, started.getStringExtra("MAC"));
    }

    /** A registered marker sending status each second, and the main screen in its course view. */
    private Marker courseView() throws Exception {
        // Powers the marker, with status every 1000 ms, before launch and waits for mode 41, the
        // mode the registration test also reaches.
        Marker marker = new Marker(A, -60).powerOn().statusEvery(1000);
        launch();
        assertTrue(until(() -> mode() == 41));
        return marker;
    }

    private void launch() {
        // setup() takes the screen through create, start and resume, so scanning begins right
        // away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Ends the main screen as Android does after finish, and the UART service it stopped. */
    private void destroy() {
        UartService uart = main.uartService;
        controller.pause().stop().destroy();
        // Cleared so tearDown does not try to destroy the same controller again.
        controller = null;
        uart.onDestroy();
    }

    private void save(String key, Object value) {
        SharedPreferences.Editor editor = phone.app.getSharedPreferences("SmartMarker", 0).edit();
        // Integers go through putInt and every other value is cast to String, so any other type
        // throws ClassCastException.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value).commit();
        } else {
            editor.putString(key, (String) value).commit();
        }
    }

    /** The phone's Bluetooth switched, with the broadcasts Android sends. */
    private void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // Sends TURNING_ON then ON, or TURNING_OFF then OFF, then runs 100 ms of phone time so the
        // receivers react before the caller checks.
        for (int state : on ? new int[] {BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON}
                : new int[] {BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF}) {
            phone.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        phone.run(100);
    }

    private int mode() {
        // Reads the private mode field by reflection; the generic return is unboxed to int.
        return ReflectionHelpers.getField(main, "mode");
    }

    private boolean shows(int text) {
        // Looks for the exact resource string among all texts on the screen.
        return Phone.texts(main).contains(main.getString(text));
    }

    /** Runs the phone about as fast as its own threads (scan, network) run, for up to 10 s. */
    private boolean until(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms phone time and 10 ms real sleep: 20 s of phone time and at
        // least 10 s of real time. The final check is returned, so a condition met in the last
        // round still passes.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            phone.run(20);
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
