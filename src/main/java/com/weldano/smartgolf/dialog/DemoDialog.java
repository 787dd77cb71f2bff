/*
 * Shows a translucent full-screen popup for choosing one of three test modes, with 0 as left, 1 as
 * middle and 2 as right. The constructor inflates popup_demo, loads the stored mode from the
 * MarkerSettings singleton, wires the three test buttons and the first button to one
 * DemoButtonListener, and highlights the stored mode. DemoButtonListener changes testMode and
 * calls saveTestMode on each pick. showDemo builds the dialog, hands the second button to the
 * caller's listener, replaces the message and shows it.
 */
package com.weldano.smartgolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.weldano.smartgolf.R;
import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.ui.MarkerTextView;

public class DemoDialog extends Dialog {

	MarkerButton firstButton;
	private MarkerButton secondButton;
	private MarkerTextView contentView;

	/**
	 * The current mode in 0..2, changed by the listener and written by saveTestMode.
	 */
	int testMode = 0;

	/**
	 * Field initializers run before the constructor body, so the listener exists by the time the
	 * buttons are wired.
	 */
	private View.OnClickListener clickListener = new DemoButtonListener(this);

	/**
	 * Kept so the listener can pass it to saveTestMode for persisting preferences.
	 */
	Context context;
	Button testLeftButton;
	Button testMiddleButton;
	Button testRightButton;


	public static Dialog showDemo(Context context, String content,
			View.OnClickListener okListener) {

		DemoDialog dialog = new DemoDialog(context);
		// The constructor gives the second button no listener, so only this factory makes it
		// respond.
		dialog.getSecondButton().setOnClickListener(okListener);
		// Prefixing "" turns a null content into the text "null" instead of passing null to
		// setText.
		dialog.getContentView().setText("" + content);
		dialog.show();
		return dialog;
	}

	public DemoDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		setContentView(R.layout.popup_demo);
		
		this.context = context;
		
		testMode = MarkerSettings.getInstance().getTestMode();
		
		firstButton = (MarkerButton) findViewById(R.id.bt_firstbutton);
		secondButton = (MarkerButton) findViewById(R.id.bt_secondbutton);
		contentView = (MarkerTextView) findViewById(R.id.tv_defalt);
		// Default message, which showDemo then overwrites.
		contentView.setText(R.string.popup_testmode_msg);
		testLeftButton = (Button) findViewById(R.id.bt_test_l);
		testLeftButton.setOnClickListener(clickListener);
		testMiddleButton = (Button) findViewById(R.id.bt_test_m);
		testMiddleButton.setOnClickListener(clickListener);
		testRightButton = (Button) findViewById(R.id.bt_test_r);
		testRightButton.setOnClickListener(clickListener);

		// Highlights only the stored mode and leaves the other buttons in their layout state; a
		// stored value outside 0–2 highlights none.
		switch(testMode) {
		case 0:
			selectButton(testLeftButton);
			break;
		case 1:
			selectButton(testMiddleButton);
			break;
		case 2:
			selectButton(testRightButton);
			break;
		}

		firstButton.setOnClickListener(clickListener);
	}

	/**
	 * Writes testMode into the singleton and persists it. Any exception is caught and ignored, so
	 * a click never crashes the dialog and no error is shown.
	 */
	void saveTestMode(Context context) {
		try  {
			MarkerSettings settings = MarkerSettings.getInstance();
			settings.setTestMode(testMode);
			settings.savePreferences(context);
		} catch (Exception e) {

		}
	};

	public MarkerButton getSecondButton() {
		return secondButton;
	}
	
	/**
	 * Marks the button selected and gives it white text; deselectButton undoes both with grey
	 * text, so the text color always follows the state.
	 */
	public void selectButton(Button button) {
		button.setSelected(true);
		button.setTextColor(Color.parseColor("#ffffff"));
	}
	
	public MarkerTextView getContentView() {
		return contentView;
	}
	
	public void deselectButton(Button button) {
		button.setSelected(false);
		button.setTextColor(Color.parseColor("#c9c9c9"));
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}

}
