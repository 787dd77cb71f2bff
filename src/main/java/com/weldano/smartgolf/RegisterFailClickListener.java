/*
 * Button handler for the failed-write dialog: it only dismisses fragment.resultDialog and leaves
 * the screen open.
 */
package com.weldano.smartgolf;

import android.view.View;

class RegisterFailClickListener implements View.OnClickListener {
    final FaqWriteResponseListener owner;
    
    RegisterFailClickListener(FaqWriteResponseListener faqWriteResponseListener) {
        this.owner = faqWriteResponseListener;
    }
    
    @Override
    public void onClick(View view) {
        owner.fragment.resultDialog.dismiss();
    }
}
