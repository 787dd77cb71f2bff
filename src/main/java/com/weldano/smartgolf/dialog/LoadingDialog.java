/*
 * Translucent full-screen popup showing popup_loading with a title taken from a string resource;
 * back closes it through the normal dialog handling.
 */
package com.weldano.smartgolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.weldano.smartgolf.R;

public class LoadingDialog extends Dialog {
	private TextView titleView;
	public LoadingDialog(Context context, int title) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The resource id is resolved to text first; setupTitle then sets the content view before
		// looking up views.
		setupTitle(context.getString(title));
	}
	
	private void setupTitle(String title) {
		setContentView(R.layout.popup_loading);
		titleView = (TextView) findViewById(R.id.tv_title);
		// The title is set only if the layout contains that view.
		if (titleView != null)
			titleView.setText(title);
	}
	
	public void onBackPressed(){
		super.onBackPressed();
	}
}
