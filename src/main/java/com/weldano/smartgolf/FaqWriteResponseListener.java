/*
 * Reads the code of a write response and builds a MessageDialog from string resources; the success
 * button closes the screen with RESULT_OK, while the failure button only closes the dialog.
 */
package com.weldano.smartgolf;

import com.weldano.smartgolf.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a success or failure dialog for a FAQ write response, and keeps that dialog in the
 * fragment's resultDialog field.
 */
class FaqWriteResponseListener implements com.android.volley.Response.Listener {
    final WriteFAQFragment fragment;
    
    FaqWriteResponseListener(WriteFAQFragment writeFAQFragment) {
        this.fragment = writeFAQFragment;
    }

    @Override
    public void onResponse(final Object response) {
        this.handleResponse((JSONObject)response);
    }

    public void handleResponse(final JSONObject response) {
        // Starts empty so a response without a code field, whose JSONException is printed and
        // swallowed, falls into the failure branch.
        String code = "";
        try {
            code = response.getString("code");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact code S counts as success; any other value, an empty one included, shows
        // the failure dialog.
        if (code.equals("S")) {
            // Stored on the fragment before show so the button listeners, which receive this
            // listener, can reach it through fragment.resultDialog to dismiss it.
            fragment.resultDialog = new MessageDialog(
                    fragment.context,
                    fragment.getString(R.string.txt_cs_register_ok),
                    fragment.getString(R.string.txt_cs_register_ok_msg),
                    fragment.getString(R.string.btn_confirm),
                    new RegisterOkClickListener(this));
            fragment.resultDialog.show();
        } else {
            fragment.resultDialog = new MessageDialog(
                    fragment.context,
                    fragment.getString(R.string.txt_cs_register_fail),
                    fragment.getString(R.string.txt_cs_register_fail_msg),
                    fragment.getString(R.string.btn_confirm),
                    new RegisterFailClickListener(this));
            fragment.resultDialog.show();
        }
    }
}
