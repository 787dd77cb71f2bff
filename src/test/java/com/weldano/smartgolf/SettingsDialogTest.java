/*
 * Walks the course settings dialog on the main screen. It picks one side of each option row, then
 * checks what lands in the SmartMarker preferences and how the screen and the volume keys respond.
 * Music volume starts at zero, so choosing voice output raises a prompt whose confirm button sets
 * the volume to 70 percent of the maximum. A second pass switches the voice option back and checks
 * that the volume keys are no longer consumed.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Test
    public void chosenSettingsAreSavedAndTheMainScreenRedraws() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        // Waits for the launch to move on from the splash to the main screen.
        MainActivity main = (MainActivity) phone.follow(10000);
        // As after the marker's registration: the course screen shows the distances.
        main.setMode(41);
        assertEquals("m", text(main, R.id.tv_direct_distance_unit));
        AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
        // Volume zero is the precondition for the volume prompt that the voice click raises below.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        main.findViewById(R.id.bt_coursesetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // One click per option row; per the assertions below, these save pin 1 and green, unit and
        // voice 2.
        for (int id : new int[] {R.id.fl_pin_l, R.id.fl_way_r, R.id.fl_space_r, R.id.fl_voice_r}) {
            settings.findViewById(id).performClick();
        }
        assertTrue(Phone.texts(main).contains("Turn up the media volume"));
        ((MessageDialog) ShadowDialog.getLatestDialog()).secondButton.performClick();
        // Integer arithmetic truncates: a maximum of 15 would give 15 * 7 / 10 = 105 / 10 = 10.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 7 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The connection row's right side shows a low energy notice and saves connection 0, unlike
        // the other right-hand rows.
        settings.findViewById(R.id.fl_connection_r).performClick();
        assertTrue(Phone.texts(main).contains("Low energy mode"));
        // Values are checked only after Okay, so this click persists the choices and redraws the
        // unit labels from metres to yards.
        settings.findViewById(R.id.bt_okay).performClick();

        SharedPreferences saved = phone.app.getSharedPreferences("SmartMarker", 0);
        assertEquals(1, saved.getInt("pin", -1));
        assertEquals(2, saved.getInt("green", -1));
        assertEquals(2, saved.getInt("unit", -1));
        assertEquals(2, saved.getInt("voice", -1));
        assertEquals(0, saved.getInt("connection", -1));
        assertEquals("Yard", text(main, R.id.tv_distance_unit));
        assertEquals("y", text(main, R.id.tv_direct_distance_unit));

        // Voice mode 2: the volume keys drive the music stream.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A true return means the activity consumed the key rather than leaving it to the system.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With no TTS engine ready the voice icon opens the TTS settings.
        main.findViewById(R.id.iv_voice).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(phone.app).getNextStartedActivity().getAction());

        main.findViewById(R.id.bt_coursesetting).performClick();
        settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.fl_voice_l).performClick();
        settings.findViewById(R.id.bt_okay).performClick();
        assertEquals(1, saved.getInt("voice", -1));
        // After switching back to voice mode 1 the key is not consumed, and the volume stays at
        // its earlier value.
        assertTrue(!main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Reads a TextView's current text as a plain string for equality checks.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
