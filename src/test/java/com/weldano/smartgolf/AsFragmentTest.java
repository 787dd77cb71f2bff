/*
 * Tests the after-sales request form. send checks its fields in a fixed order and toasts about the
 * first one that is missing, so filling them one by one walks through every message in turn.
 * choose opens a field's list popup, taps a row and lets the looper run, and the second test
 * checks that Back on that popup changes nothing.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AsFragmentTest {

    @Test
    public void sendNamesTheFirstMissingFieldUntilTheFormIsFull() throws Exception {
        Phone phone = new Phone();
        // phone.start gives the form as a started activity, so its views can be clicked directly.
        AsFragment form = (AsFragment) phone.start(new Intent(phone.app, AsFragment.class));

        send(form, "Enter your email.");
        type(form, R.id.et_email, "kim@example.com");
        send(form, "Enter your name.");
        type(form, R.id.et_name, "Kim");
        send(form, "Enter your phone number.");
        type(form, R.id.et_phone, "010-1234-5678");
        send(form, "Select your area.");
        // Row 3 of the area popup must set the address label to the Busan string.
        choose(phone, form, R.id.ll_adchoice, 3);
        assertEquals(form.getString(R.string.txt_area_busan), ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        send(form, "Enter your address.");
        type(form, R.id.et_address, "Haeundae 1");
        send(form, "Select the model.");
        // Row 1 of the model popup must show TSM-100B.
        choose(phone, form, R.id.ll_modelchoice, 1);
        assertEquals("TSM-100B", ((TextView) form.findViewById(R.id.tv_model)).getText().toString());
        send(form, "Enter the serial number.");
        type(form, R.id.et_serial, "SM0001");
        send(form, "Enter a message.");
        type(form, R.id.et_content, "The marker does not charge.");
        // With all eight fields filled, send passes every check and ends on this final toast.
        send(form, "Coming soon.");
    }

    @Test
    public void backOutOfTheModelPopupLeavesTheModelAsItWas() throws Exception {
        Phone phone = new Phone();
        AsFragment form = (AsFragment) phone.start(new Intent(phone.app, AsFragment.class));
        choose(phone, form, R.id.ll_modelchoice, 1);
        // Reopening the model popup and pressing Back must keep the earlier choice and must not
        // finish the form.
        form.findViewById(R.id.ll_modelchoice).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        phone.run(100);
        assertEquals("TSM-100B", ((TextView) form.findViewById(R.id.tv_model)).getText().toString());
        assertFalse(form.isFinishing());
    }

    /**
     * The latest toast is read right after the click, so each check must toast synchronously on
     * the main thread.
     */
    private static void send(AsFragment form, String toast) {
        form.findViewById(R.id.bt_send).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(AsFragment form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Taps the field, takes the popup as the latest dialog, clicks row through its shadow list,
     * then runs 100 ms of the looper so anything the tap posts has run before the caller asserts.
     */
    private static void choose(Phone phone, AsFragment form, int id, int row) {
        form.findViewById(id).performClick();
        // This requires the tap to show a RadioListDialog at once, or the cast fails.
        ListView list = ((RadioListDialog) ShadowDialog.getLatestDialog()).listView;
        shadowOf(list).performItemClick(row);
        phone.run(100);
    }
}
