/*
 * Handles a support-question form with two linked category pickers, a title, a body with a
 * character counter, and a submit button. Each picker opens a RadioListDialog whose dismiss
 * listener receives this activity. selectedType1 and selectedDetail start empty, and submission is
 * refused until both are non-empty. submitQna maps the first category to a numeric code and posts
 * the form through Volley as an H5Request to addQNA.do, and FaqWriteResponseListener receives the
 * reply.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.ui.MarkerEditTextView;
import com.weldano.smartgolf.ui.MarkerTextView;
import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class WriteFAQFragment extends BaseActivity implements View.OnClickListener, TextWatcher {

	private MarkerTextView contentCount;
	private MarkerEditTextView titleEdit;
	private MarkerEditTextView contentEdit;
	
	MarkerTextView choice1Text;
	MarkerTextView choice2Text;
	
	com.weldano.smartgolf.dialog.MessageDialog resultDialog;
	private LinearLayout choice1Layout;
	private LinearLayout choice2Layout;
	
	String choiceItem[];
	String selectedType1 = "";
	String selectedDetail = "";
	Intent intent = null;
	private String deviceUuid;
	Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.writefaqfragment);
		context = this;
		intent = getIntent();
		deviceUuid = AppUtils.getDeviceUuid(context);

		MarkerButton home = (MarkerButton) findViewById(R.id.bt_home);
		home.setOnClickListener(this);
		
		choice1Text = (MarkerTextView) findViewById(R.id.tv_choice1);
		choice2Text = (MarkerTextView) findViewById(R.id.tv_choice2);
		
		choice1Layout = (LinearLayout) findViewById(R.id.ll_choice1);
		choice1Layout.setOnClickListener(this);
		choice2Layout = (LinearLayout) findViewById(R.id.ll_choice2);
		choice2Layout.setOnClickListener(this);
		
		contentCount = (MarkerTextView) findViewById(R.id.tv_numberofcontent);
		titleEdit = (MarkerEditTextView) findViewById(R.id.et_title);
		contentEdit = (MarkerEditTextView) findViewById(R.id.et_content);

		MarkerButton writeFAQ = (MarkerButton) findViewById(R.id.bt_writefaq);
		writeFAQ.setOnClickListener(this);
		
		contentEdit.addTextChangedListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_home:
			finish();
			break;
		case R.id.bt_writefaq:
			// Checks run in a fixed order (category, then title, then content), and only the first
			// failure shows its toast before returning.
			if(selectedType1.equals("") || selectedDetail.equals("")) {
				ToastHelper.getInstance(this).show(R.string.toast_cs_select_type);
				return;
			}
			if(titleEdit.getText().toString().equals("")) {
				ToastHelper.getInstance(this).show(R.string.toast_cs_input_title);
				return;
			}
			if(contentEdit.getText().toString().equals("")) {
				ToastHelper.getInstance(this).show(R.string.toast_cs_input_message);
				return;
			}
			submitQna();
			break;
			
		case R.id.ll_choice1:
			
			String items1[] = { getString(R.string.txt_cs_select), 
					getString(R.string.txt_cs_search_device), 
					getString(R.string.txt_cs_search_app) };

			com.weldano.smartgolf.dialog.RadioListDialog dialog1 = new com.weldano.smartgolf.dialog.RadioListDialog(this, items1);
			// The listener gets both the item array and the dialog to read the chosen entry from.
			dialog1.setOnDismissListener(new ContactChoiceDismissListener(this, items1, dialog1));
			dialog1.show();
			break;
		case R.id.ll_choice2:

			// The detail list depends on the first choice. The placeholder choice disables
			// choice2Text, and an empty selectedType1 matches no branch, so nothing opens.
			if(selectedType1.equals(getString(R.string.txt_cs_select))) {
				choice2Text.setEnabled(false);
			}
			else if(selectedType1.equals(getString(R.string.txt_cs_search_device))) {
				// choiceItem is replaced each time the picker opens, so it always holds the list
				// shown last.
				choiceItem = new String[3];
				choiceItem[0] = getString(R.string.txt_cs_type_device_use); 
				choiceItem[1] = getString(R.string.txt_cs_type_device_connect);
				choiceItem[2] = getString(R.string.txt_cs_type_device_other); 

				com.weldano.smartgolf.dialog.RadioListDialog dialog = new com.weldano.smartgolf.dialog.RadioListDialog(this, choiceItem);
				dialog.setOnDismissListener(new DeviceTypeChoiceDismissListener(this, dialog));
				dialog.show();
			}
			else if(selectedType1.equals(getString(R.string.txt_cs_search_app))) {
				choiceItem = new String[4];
				choiceItem[0] = getString(R.string.txt_cs_type_app_use); 
				choiceItem[1] = getString(R.string.txt_cs_type_app_golf);
				choiceItem[2] = getString(R.string.txt_cs_type_app_error);
				choiceItem[3] = getString(R.string.txt_cs_type_app_other);

				com.weldano.smartgolf.dialog.RadioListDialog dialog = new com.weldano.smartgolf.dialog.RadioListDialog(this, choiceItem);
				dialog.setOnDismissListener(new AppTypeChoiceDismissListener(this, dialog));
				dialog.show();
			}
			break;	
		}
	}

	
	/**
	 * Maps the first category's localized label to a type code, comparing case-insensitively:
	 * device gives "100", app gives "200", and the placeholder or any unmatched text gives "".
	 * filter2 carries the detail label text itself, not a code.
	 */
	public void submitQna() {
		String typeCode = "";
		
		if(getString(R.string.txt_cs_select).equalsIgnoreCase(selectedType1)) { //선택
			typeCode = "";
		}
		else if(getString(R.string.txt_cs_search_device).equalsIgnoreCase(selectedType1)) { //디바이스
			typeCode = "100";
		}
		else if(getString(R.string.txt_cs_search_app).equalsIgnoreCase(selectedType1)) { //앱
			typeCode = "200";
		}
				
		// A new request queue is created for each submission.
		com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		Map params = new HashMap();
		params.put("uuid", deviceUuid);
		params.put("filter1", typeCode);
		params.put("filter2", selectedDetail);
		params.put("title", titleEdit.getText().toString());
		params.put("content", contentEdit.getText().toString());
		
		// The endpoint is API_BASE_URL with addQNA.do appended, and the title and content are sent
		// exactly as typed.
		H5Request req = new H5Request(context,
				H5Request.API_BASE_URL + "addQNA.do", params,
				new FaqWriteResponseListener(this));
		queue.add(req);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter updates only while the length is at most 300, so 120 characters show
		// "120/300", while at 301 it keeps the last value shown.
		if(s.length() <= 300) {
			contentCount.setText(s.length()+"/"+"300");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	

}
