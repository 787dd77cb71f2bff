/*
 * Button handler for the successful-write dialog, reaching the screen through the
 * FaqWriteResponseListener that created it.
 */
package com.weldano.smartgolf;

import android.app.Activity;
import android.view.View;

class RegisterOkClickListener implements View.OnClickListener {
    final FaqWriteResponseListener owner;
    
    RegisterOkClickListener(FaqWriteResponseListener faqWriteResponseListener) {
        owner = faqWriteResponseListener;
    }
    
    @Override
    public void onClick(View view) {
        // Closes the dialog, returns RESULT_OK with the fragment's intent, then finishes.
        owner.fragment.resultDialog.dismiss();
        // setResult must come before finish so the caller receives RESULT_OK with the fragment's
        // intent as data.
        owner.fragment.setResult(Activity.RESULT_OK, owner.fragment.intent);
        owner.fragment.finish();
    }
}
