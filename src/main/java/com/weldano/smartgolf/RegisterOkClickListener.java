package com.weldano.smartgolf;

import android.view.View;

class RegisterOkClickListener implements View.OnClickListener {
    final FaqWriteResponseListener owner;
    
    RegisterOkClickListener(FaqWriteResponseListener faqWriteResponseListener) {
        owner = faqWriteResponseListener;
    }
    
    @Override
    public void onClick(View view) {
        // Closes the dialog, returns -1 (RESULT_OK) with the fragment's intent, then finishes.
        owner.fragment.adapter.dismiss();
        owner.fragment.setResult(-1, owner.fragment.intent);
        owner.fragment.finish();
    }
}
