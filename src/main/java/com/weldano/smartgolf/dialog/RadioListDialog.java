/*
 * Shows a translucent single-choice list popup over the given strings. setup inflates popup_radio,
 * hides the title bar when no title is given, binds the items through an ArrayAdapter into
 * popup_radio_row, and hides each unlabeled button and the whole button bar when both are hidden.
 * Tapping a row stores its position in selectedIndex and dismisses, so callers read selectedIndex
 * after dismissal. The public constructor passes no title and no buttons, which leaves only the
 * list.
 */
package com.weldano.smartgolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.smartgolf.R;

public class RadioListDialog extends Dialog implements AdapterView.OnItemClickListener {
	public Button firstButton;
	public Button secondButton;
	public ListView listView;
	
	private LinearLayout titleLayout;
	private LinearLayout formLayout;
	private LinearLayout buttonLayout;
	private View.OnClickListener firstListener;
	private View.OnClickListener secondListener;
	
	/**
	 * Stays -1 unless a row is tapped, which tells a pick apart from closing with back.
	 */
	public int selectedIndex = -1;
	private TextView titleView;
	
	public RadioListDialog(Context context, String[] items) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setup(items, null, null, null, null, null);
	}

	/**
	 * Only valid after setup, which assigns formLayout. The value replaces the layout height
	 * (pixels, or a LayoutParams constant).
	 */
	public void setFormHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)formLayout.getLayoutParams();
		params.height = height;
		formLayout.setLayoutParams(params);
	}

	/**
	 * Public, so it can be called again with a title or buttons. Each call reinflates the content
	 * view and replaces every view reference, but does not reset selectedIndex.
	 */
	public void setup(String[] items, String title, String button1, View.OnClickListener okListener, String button2, View.OnClickListener cancelListener) {
		setContentView(R.layout.popup_radio);
		titleLayout = (LinearLayout) findViewById(R.id.ll_popuptitle);
		titleView = (TextView) findViewById(R.id.tv_title);
		if (title != null && title.length() != 0)
			titleView.setText(title);
		else
			titleLayout.setVisibility(View.GONE);

		formLayout = (LinearLayout) findViewById(R.id.ll_form);
		
		listView = (ListView) findViewById(R.id.lv_radiolist);
		
		// Each string fills the tv_radio text view of one popup_radio_row row.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.popup_radio_row, R.id.tv_radio, items);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		// Single choice mode marks the tapped row as checked just before dismissal.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		
		buttonLayout = (LinearLayout) findViewById(R.id.ll_popupbutton);
		firstButton = (Button) findViewById(R.id.bt_firstbutton);
		secondButton = (Button) findViewById(R.id.bt_secondbutton);
		
		if (button1 == null || button1.length() == 0)
			firstButton.setVisibility(View.GONE);
		else {
			firstButton.setText(button1);
			if (okListener == null) {
				firstListener = new RadioFirstButtonListener(this);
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
				secondListener = new RadioSecondButtonListener(this);
			else
				secondListener = cancelListener;
			secondButton.setOnClickListener(secondListener);
		}
		
		// With no buttons shown the bar is hidden, so the only ways out are tapping a row or
		// pressing back.
		if (firstButton.getVisibility() == View.GONE && secondButton.getVisibility() == View.GONE) {
			buttonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The position is recorded before dismiss so dismiss listeners already see it.
		selectedIndex = position;
		dismiss();
	}
}
