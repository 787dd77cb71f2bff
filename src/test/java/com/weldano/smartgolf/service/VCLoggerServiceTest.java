/*
 * Tests how VCLoggerService handles VCDB engine results, starts and stops logging, and messages
 * its clients, using one service instance created per test. Results are built through the
 * service's own vcdb instance, because VCDB_RESULT is an inner class. Mode flags and distances are
 * read back through the service's getters after each handleResult call.
 */
package com.weldano.smartgolf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.sydenex.vcdblib.VCDBLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VCLoggerServiceTest {
    private final VCLoggerService service = Robolectric.buildService(VCLoggerService.class).create().get();

    /**
     * Sets only the fields the mode checks read; the distance fields keep their defaults unless a
     * test assigns them.
     */
    private VCDBLib.VCDB_RESULT result(int hole, int onTee, int onGreen, int newHole) {
        VCDBLib.VCDB_RESULT result = service.vcdb.new VCDB_RESULT();
        result.HLNUM = hole;
        result.ONTBX = onTee;
        result.ONGRN = onGreen;
        result.NEWHL = newHole;
        result.DFILE = "X";
        return result;
    }

    private void assertModes(boolean tee, boolean green, boolean newHole) {
        assertEquals(tee, service.isTeeMode());
        assertEquals(green, service.isGreenMode());
        assertEquals(newHole, service.isNewHoleMode());
    }

    @Test
    public void holeChangeSetsTeeGreenAndNewHoleModes() {
        service.handleResult(result(1, 0, 255, 0)); // the tee of a new hole
        assertModes(true, false, true);
        service.handleResult(result(1, 255, 255, 255)); // on the way: kept
        assertModes(true, false, true);
        service.handleResult(result(1, 255, 0, 255)); // on the green
        assertModes(false, true, false);
        service.handleResult(result(2, 0, 255, 0)); // the next tee
        assertModes(true, false, true);
        service.handleResult(result(0, 0, 0, 0)); // no hole
        assertModes(false, false, false);
    }

    @Test
    public void distanceFollowsGreenSidePinAndUnit() {
        VCDBLib.VCDB_RESULT result = result(1, 255, 255, 255);
        result.DSTLF = 100;
        result.DSTLG = 110;
        result.DSTLB = 120;
        result.DSTRF = 130;
        result.DSTRG = 32;
        result.DSTRB = 150;
        // Left distances are 100/110/120 and right distances 130/32/150 for front, middle and
        // back. Each call below picks one field by green side (0 one green, 1 left, 2 right), pin
        // (0 middle, 1 front, 2 back) and unit.
        service.handleResult(result);
        assertEquals(110, service.chooseDistance(0, 0, 1)); // one green: the left
        assertEquals(100, service.chooseDistance(1, 1, 1)); // left, front pin
        assertEquals(150, service.chooseDistance(2, 2, 1)); // right, back pin
        // A green side of 3 is outside the handled values and yields 0.
        assertEquals(0, service.chooseDistance(3, 0, 1));
        // Unit 2 converts the right middle distance: 32 / 0.9144 = 34.995, which is returned as
        // 35.
        assertEquals(35, service.chooseDistance(2, 0, 2)); // 34.995 yards, rounded
        result.DSTRF = result.DSTRG = result.DSTRB = 0; // no right green: the left one
        assertEquals(120, service.chooseDistance(2, 2, 1));
    }

    @Test
    public void loggingStopsAndStartsAgain() {
        service.startLogging();
        // startLogging takes a wake lock that stopLogging releases.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.stopLogging();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        LocationManager gps = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty()); // the engine's Stop removed its GPS listener
        // The wake lock is checked again so a second start is shown to work after a stop.
        service.startLogging(); // a new heartbeat timer, as the stopped one was cancelled
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void registeredClientGetsTheServiceMode() throws Exception {
        final List<Object> modes = new ArrayList<Object>();
        // The client's handler runs on the main looper, so replies are seen only after the looper
        // is idled; it keeps only messages with what 3.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) modes.add(msg.obj);
            }
        });
        // With this overload the literal 2 is boxed into obj, which is why the reply's obj is
        // compared with 2.
        service.messenger.send(Message.obtain(null, 3, 2)); // the mode, before any client
        // what 1 registers the client messenger; the service must then send it the mode stored
        // earlier.
        service.messenger.send(Message.obtain(null, 1, client));
        // Delivers the queued service messages and the reply to the client.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, modes.get(0));
    }
}
