/*
 * Click handler that closes the fragment's popup dialog if one is open and clears the field, so a
 * repeated click does nothing.
 */
package com.weldano.smartgolf;

import android.view.View;

class CenterDialogCloseListener implements View.OnClickListener {
    final CenterFragment fragment;
    
    CenterDialogCloseListener(CenterFragment centerFragment) {
        this.fragment = centerFragment;
    }
    
    @Override
    public void onClick(View view) {
        if (fragment.popupDialog != null) {
            fragment.popupDialog.dismiss();
            fragment.popupDialog = null;
        }
    }
}
