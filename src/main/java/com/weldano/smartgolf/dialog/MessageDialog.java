/*
 * Shows a translucent popup with a title, an HTML message and up to two buttons. All five
 * constructors lead to setup, which inflates popup_basic, hides any button whose label is null or
 * empty, and wires each visible button to the caller's listener or, if that is null, to a listener
 * that only dismisses. Back runs the visible button's handler, preferring the second, then the
 * default back handling. tag lets callers label an instance.
 */
package com.weldano.smartgolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.smartgolf.R;

public class MessageDialog extends Dialog {
	
	public Button firstButton;
	public Button secondButton;
	
	private TextView contentView;
	private TextView titleView;
	private LinearLayout contentLayout;
	private View.OnClickListener firstListener;
	private View.OnClickListener secondListener;
	
	private String tag;
	
	/**
	 * Single-button form: the label and okListener go to the second button, and the first is
	 * hidden by its empty label.
	 */
	public MessageDialog(Context context, int title, int message, int button,
			View.OnClickListener okListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup(context.getString(title), context.getString(message), "", context.getString(button),
				null, okListener);
	}
	
	public MessageDialog(Context context, int title, int message, int button1,
			View.OnClickListener okListener, int button2,
			View.OnClickListener cancelListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup(context.getString(title), context.getString(message), context.getString(button1),
				context.getString(button2), okListener, cancelListener);
	}
	/**
	 * Message-only form: one confirm button in the second slot that only dismisses.
	 */
	public MessageDialog(Context context, String title, String message) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup(title, message, "", context.getString(R.string.btn_confirm),
				null, null);
	}
	public MessageDialog(Context context, String title, String message, String button,
			View.OnClickListener okListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup(title, message, "", button, null, okListener);
	}
	public MessageDialog(Context context, String title, String message, String button1,
			View.OnClickListener okListener, String button2,
			View.OnClickListener cancelListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup(title, message, button1, button2, okListener, cancelListener);
	}

	private void setup(String title, String message, String button1, String button2,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		setContentView(R.layout.popup_basic);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentLayout = (LinearLayout) findViewById(R.id.ll_defaltcontent);
		contentView = (TextView) findViewById(R.id.tv_defalt);
		firstButton = (Button) findViewById(R.id.bt_firstbutton);
		secondButton = (Button) findViewById(R.id.bt_secondbutton);
		
		titleView.setText(title);
		// The message is parsed as HTML; a null or empty message keeps the layout's default text.
		if (message != null && message.length() > 0)
			contentView.setText(Html.fromHtml(message));
		
		if (button1 == null || button1.length() == 0)
			firstButton.setVisibility(View.GONE);
		else {
			firstButton.setText(button1);
			if (okListener == null) {
				// With a label but no listener, the button just closes the dialog.
				firstListener = new FirstButtonDismissListener(this);
			} else {
				firstListener = okListener;
			}
			firstButton.setOnClickListener(firstListener);
		}
		
		if (button2 == null || button2.length() == 0)
			secondButton.setVisibility(View.GONE);
		else {
			secondButton.setText(button2);
			if (cancelListener == null)
				secondListener = new SecondButtonDismissListener(this);
			else
				secondListener = cancelListener;
			secondButton.setOnClickListener(secondListener);
		}
		
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	@Override
	public void onBackPressed() {
		// Runs the second button's handler if that button is shown, which in the single-button
		// forms is the only one, otherwise the first's. The handler receives a null view, so
		// custom listeners must not use v. The default back handling then runs whatever the
		// handler did.
		if (secondButton.getVisibility() == View.VISIBLE) {
			if (secondListener != null) {
				secondListener.onClick(null);
			}
		} else if (firstButton.getVisibility() == View.VISIBLE) {
			if (firstListener != null) {
				firstListener.onClick(null);
			}
		}
		super.onBackPressed();
	}
	
}
