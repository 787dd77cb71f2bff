/*
 * Tests the marker firmware update end to end against a stub server and a fake marker on a
 * simulated phone. prompt edits the server's info.json to offer firmware 1.0.1 of a given type,
 * launches the splash and waits for MainActivity's update popup. Tests then confirm or cancel that
 * popup, or start PopupDfuManager directly with a download URL and a marker address. Progress is
 * checked by recording every text the popup's alert and percent views take. Every test assigns
 * server, so tearDown can stop it and clear the static version fields.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.weldano.smartgolf.dfu.NotificationActivity;
import com.weldano.smartgolf.dfu.PopupDfuManager;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.host.Replies;
import com.weldano.smartgolf.marker.Marker;
import com.weldano.smartgolf.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The marker firmware update: MainActivity's prompt, then PopupDfuManager's stages. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh phone and app.
     */
    private final Phone phone = new Phone();
    private AppServer server;
    private MainActivity main;
    private Marker marker;

    /**
     * Declares throws Exception so the field initializer new Phone() may throw a checked
     * exception; Java requires every constructor to declare it.
     */
    public FirmwareUpdateTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
        // These static fields may have been filled while the app ran, so they are reset before the
        // next test.
        BaseApplication.octonaryText = BaseApplication.nonaryText = null;
    }

    /**
     * The server offers firmware 1.0.1 of this type; the splash reads it and opens the main screen,
     * which connects the marker (firmware 1.0.0) and shows the update popup.
     */
    private void prompt(String type) throws Exception {
        server = phone.server(0);
        File info = new File(server.getDataDir(), "info.json");
        // Plain text replacement on the stub server's data, done before the app reads it. It only
        // matches the exact spacing shown; if the file differs, nothing changes and the prompt
        // assertion below times out.
        Files.writeString(info.toPath(), Files.readString(info.toPath())
                .replace("\"deviceVersion\": \"1.0.0\"", "\"deviceVersion\": \"1.0.1\"")
                .replace("\"deviceVersionType\": \"MINOR\"", "\"deviceVersionType\": \"" + type + "\""));
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
        // Launches the first screen and waits until it finishes before taking the activity it
        // started.
        SplashActivity splash = (SplashActivity) phone.launch();
        assertTrue(Replies.await(phone, splash::isFinishing));
        main = (MainActivity) phone.follow(1000);
        // The marker is powered on only after the main screen exists; it reports firmware 1.0.0,
        // as the popup text shows, and sends status every 1000 ms.
        marker = new Marker("C0:FF:EE:00:00:0A", -60).powerOn().statusEvery(1000);
        assertTrue(Replies.await(phone, () -> Phone.texts(main).contains("Marker firmware: 1.0.0. Latest firmware: 1.0.1. Update now?")));
    }

    @Test
    public void newerFirmwareIsOfferedDownloadedAndUploaded() throws Exception {
        // A download that broke off after 100 bytes resumes from there (Range).
        byte[] firmware = Files.readAllBytes(new File("stubs/server/data/firmware.bin").toPath());
        // Leaves only the first 100 bytes in the app's files directory as a partial download; the
        // closing byte comparison shows the file ends up equal to the server's.
        Files.write(new File(phone.app.getFilesDir(), "firmware.bin").toPath(), Arrays.copyOf(firmware, 100));
        prompt("MINOR");
        // secondButton confirms the update; as on the device screen, the marker then receives
        // three packets starting with 0x0A.
        main.dialog.secondButton.performClick();
        List<byte[]> sent = marker.received();
        for (int i = 1; i <= 3; i++) {
            assertEquals(0x0A, sent.get(sent.size() - i)[0]);
        }

        // Within 3000 ms of phone time the activity started after those commands must be
        // PopupDfuManager.
        Activity popup = phone.follow(3000);
        assertEquals(PopupDfuManager.class, popup.getClass());
        List<String> shown = new ArrayList<>();
        // Records each text the two views take, in order, so the stages can still be checked after
        // the run, when the alert shows only the last one.
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        };
        TextView alert = popup.findViewById(R.id.popup_dfu_manager_tv_alert);
        alert.addTextChangedListener(watcher);
        ((TextView) popup.findViewById(R.id.popup_dfu_manager_tv_per)).addTextChangedListener(watcher);
        String complete = popup.getString(R.string.dfu_manager_upload_complete);
        assertTrue(Replies.await(phone, () -> complete.contentEquals(alert.getText())));

        // Checks that the stages appear in this order, though not necessarily next to each other:
        // each is looked for only after the previous match. For example, with shown [A, x, B, C],
        // A is found at 0, rest becomes [x, B, C], B is found, and rest becomes [C].
        List<String> rest = shown;
        for (String step : new String[] {popup.getString(R.string.dfu_manager_downloading),
                popup.getString(R.string.dfu_manager_searching), popup.getString(R.string.dfu_manager_search_complete),
                popup.getString(R.string.dfu_manager_connecting), "3%", "50%", "100%", complete}) {
            assertTrue(step + " in " + rest, rest.contains(step));
            rest = rest.subList(rest.indexOf(step) + 1, rest.size());
        }
        assertArrayEquals(firmware, Files.readAllBytes(new File(phone.app.getFilesDir(), "firmware.bin").toPath()));
        // The DFU notification opens NotificationActivity, which opens the app.
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the notification posted under id 283 and reads back the intent its PendingIntent
        // would start.
        Intent target = shadowOf(shadowOf(notifications).getNotification(283).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), target.getComponent().getClassName());
        // Starting that intent shows that NotificationActivity, in turn, starts MainActivity.
        phone.start(target);
        assertEquals(MainActivity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());

        // Closing the popup hands its result to the main screen (request 2000), which closes the app.
        popup.findViewById(R.id.popup_dfu_manager_btn_close).performClick();
        // The popup's result carries result=true after a completed upload; the shadow only records
        // it, so it is handed to main with receiveResult.
        Intent result = shadowOf(popup).getResultIntent();
        assertTrue(result.getBooleanExtra("result", false));
        shadowOf(main).receiveResult(popup.getIntent(), Activity.RESULT_OK, result);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLeftoverLongerFileIsDownloadedAgainAndSearchGivesUpAfterTenSecondsWithoutTheMarker() throws Exception {
        byte[] firmware = Files.readAllBytes(new File("stubs/server/data/firmware.bin").toPath());
        File saved = new File(phone.app.getFilesDir(), "firmware.bin");
        // A saved file 100 bytes longer than the server's cannot be a partial download, so the
        // popup fetches it again and the file ends up exactly the server's bytes.
        Files.write(saved.toPath(), Arrays.copyOf(firmware, firmware.length + 100));
        server = phone.server(0);
        Activity popup = phone.start(new Intent(phone.app, PopupDfuManager.class)
                .putExtra(PopupDfuManager.PARAM_CONTENTS, server.baseUrl() + "files/firmware.bin")
                .putExtra(PopupDfuManager.PARAM_ADDRESS, "C0:FF:EE:00:00:0B"));
        String searching = popup.getString(R.string.dfu_manager_searching);
        assertTrue(Replies.await(phone, () -> Phone.texts(popup).contains(searching)));
        assertArrayEquals(firmware, Files.readAllBytes(saved.toPath()));
        // 9800 then 300 ms bracket the search timeout: the failure text is absent just under 10 s
        // after searching was seen and present at 10,100 ms.
        phone.run(9800);
        assertFalse(Phone.texts(popup).contains(popup.getString(R.string.dfu_popup_msg_search_fail)));
        phone.run(300);
        assertTrue(Phone.texts(popup).contains(popup.getString(R.string.dfu_popup_msg_search_fail)));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_secondbutton).performClick();
        assertTrue(popup.isFinishing());
        // Dismissing the failure ends the popup with result false; the default true in
        // getBooleanExtra makes the assertion fail if the extra is missing.
        assertFalse(shadowOf(popup).getResultIntent().getBooleanExtra("result", true));
    }

    @Test
    public void downloadWithTheServerDownSaysItFailed() throws Exception {
        server = phone.server(0);
        // The stopped server keeps its URL, so the download goes to a port with nothing behind it.
        server.stop();
        Activity popup = phone.start(new Intent(phone.app, PopupDfuManager.class)
                .putExtra(PopupDfuManager.PARAM_CONTENTS, server.baseUrl() + "files/firmware.bin")
                .putExtra(PopupDfuManager.PARAM_ADDRESS, "C0:FF:EE:00:00:0B"));
        String failed = popup.getString(R.string.dfu_popup_msg_failed);
        assertTrue(Replies.await(phone, () -> Phone.texts(popup).contains(failed)));
        // Both the failure popup and the download-failure message appear among the screen's texts.
        assertTrue(Phone.texts(popup).contains(popup.getString(R.string.toast_download_fail)));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_secondbutton).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void confirmWhileDisconnectedShowsTheDisconnectedPopup() throws Exception {
        prompt("MINOR");
        marker.powerOff();
        // Waits until main's connection state has left 2 before confirming, so the confirm happens
        // with the marker already gone.
        assertTrue(Replies.await(phone, () -> main.getConnectionState() != 2));
        main.dialog.secondButton.performClick();
        assertTrue(Phone.texts(main).contains(main.getString(R.string.popup_state_disconnected_msg)));
        main.dialog.secondButton.performClick();
        // The second press, on the disconnected popup, clears main.dialog altogether.
        assertNull(main.dialog);
    }

    @Test
    public void cancelOfAMajorUpdateClosesTheApp() throws Exception {
        prompt("MAJOR");
        // firstButton cancels; for a MAJOR update that cancel finishes main within 2000 ms of
        // phone time.
        main.dialog.firstButton.performClick();
        phone.run(2000);
        assertTrue(main.isFinishing());
    }
}
