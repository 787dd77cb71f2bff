/*
 * Drives one device-screen session on a simulated phone. A fake marker on firmware 0.9.8 sends
 * status, and the main screen opens. The static check-info values in BaseApplication are then set
 * so the device screen sees a newer app, newer firmware and test mode on. The single test goes
 * from MainActivity through test mode, the app-update link and the firmware update, all on one
 * Phone with its clock and stub server. The static values outlive the test, so tearDown clears
 * them and stops the server.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.weldano.smartgolf.dfu.PopupDfuManager;
import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.host.Replies;
import com.weldano.smartgolf.marker.Marker;
import com.weldano.smartgolf.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The device screen of a registered marker: versions, app update, test mode, firmware update. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    /**
     * The address the fake marker advertises; the device screen's address field and the DFU intent
     * must both carry it back unchanged.
     */
    static final String A = "C0:FF:EE:00:00:0A";
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
        // These fields are static, so they outlive this test instance; without the reset, a later
        // test in the same JVM would see this test's newer versions and test flag.
        BaseApplication.defaultText = BaseApplication.tertiaryText = BaseApplication.octonaryText = null;
        BaseApplication.denaryText = BaseApplication.testFlag = null;
    }

    @Test
    public void showsTheVersionsAndUpdatesTheAppAndTheMarker() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        // Marks the app inactive so the await below only passes once MainActivity itself makes it
        // active, not on a value left by an earlier test.
        BaseApplication.setActive(false);
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
        Marker marker = new Marker(A, -60).firmware("0.9.8").powerOn().statusEvery(1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Replies.await(phone, BaseApplication::isActive));
        // What checkInfo2.do gives when the server has a newer app and firmware and test mode on.
        BaseApplication.defaultText = BaseApplication.octonaryText = "1.0.1";
        BaseApplication.tertiaryText = server.baseUrl() + "files/app.html";
        BaseApplication.denaryText = server.baseUrl() + "files/firmware.bin";
        BaseApplication.testFlag = "Y";

        main.findViewById(R.id.ll_device).performClick();
        // phone.follow(1000) hands back the activity the click started, and the cast requires it
        // to be DeviceActivity.
        DeviceActivity device = (DeviceActivity) phone.follow(1000);
        assertEquals(A, text(device, R.id.tv_address));
        assertEquals("0.9.8", text(device, R.id.tv_version));
        // The app version shown is 1.0.0, not the 1.0.1 put in defaultText, so this field does not
        // come from the server values set above.
        assertEquals("1.0.0", text(device, R.id.tv_appversion));

        // In the test-mode dialog, bt_test_r stores 2 under "test" in the SmartMarker preferences,
        // and bt_secondbutton then leaves the dialog.
        device.findViewById(R.id.txt_testmode).performClick();
        device.dialog.findViewById(R.id.bt_test_r).performClick();
        assertEquals(2, phone.app.getSharedPreferences("SmartMarker", 0).getInt("test", 0));
        device.dialog.findViewById(R.id.bt_secondbutton).performClick();

        // Confirming the app update opens tertiaryText with ACTION_VIEW and finishes the device
        // screen, which is why a fresh device screen is opened below for the firmware step.
        device.findViewById(R.id.bt_appupdate).performClick();
        ((MessageDialog) device.dialog).secondButton.performClick();
        Intent view = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BaseApplication.tertiaryText, view.getDataString());
        assertTrue(device.isFinishing());

        main.findViewById(R.id.ll_device).performClick();
        device = (DeviceActivity) phone.follow(1000);
        device.findViewById(R.id.bt_update).performClick();
        ((MessageDialog) device.dialog).secondButton.performClick();
        // The last three packets the marker received, the ones sent after the confirm, all begin
        // with 0x0A.
        List<byte[]> sent = marker.received();
        for (int i = 1; i <= 3; i++) {
            assertEquals(0x0A, sent.get(sent.size() - i)[0]);
        }
        // PopupDfuManager is only started once the phone clock runs on, so its launch comes some
        // time after those commands, within 2000 ms.
        phone.run(2000);
        ShadowActivity.IntentForResult dfu = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(2000, dfu.requestCode);
        assertEquals(PopupDfuManager.class.getName(), dfu.intent.getComponent().getClassName());
        // The popup is told what to download and which marker to update: the denaryText URL and
        // address A.
        assertEquals(BaseApplication.denaryText, dfu.intent.getStringExtra(PopupDfuManager.PARAM_CONTENTS));
        assertEquals(A, dfu.intent.getStringExtra(PopupDfuManager.PARAM_ADDRESS));

        // The update's result closes the device screen, then the app.
        shadowOf(device).receiveResult(dfu.intent, Activity.RESULT_OK, null);
        assertEquals(device.getString(R.string.toast_app_close), ShadowToast.getTextOfLatestToast());
        assertTrue(device.isFinishing());
        // main finishes only after more phone time passes, within 3000 ms of the device screen
        // closing.
        phone.run(3000);
        assertTrue(main.isFinishing());
    }

    /**
     * Reads a TextView's current text as a String; the cast fails if the id names another kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
