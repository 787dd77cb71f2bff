/*
 * Hosts one of three content fragments in the ll_centerfragment container, picking it from the
 * "FragmentIndex" launch extra (default 0) and then from the notice and FAQ buttons. The manual
 * button copies a bundled raw PDF to external storage when absent and asks FileUtils to open it.
 * The home button finishes the screen. Every fragment swap goes through createFragment and
 * showFragment, and currentIndex records the last index shown.
 */
package com.weldano.smartgolf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.ToastHelper;

public class CenterFragment extends BaseActivity
implements View.OnClickListener {
	/**
	 * Index of the fragment last passed to showFragment: taken from the launch extra, then set to
	 * 0 or 1 by button clicks.
	 */
	int currentIndex;
	
	private MarkerButton noticeButton;  //공지사항
	private MarkerButton searchFaqButton;  //이용안내
	private MarkerButton manualButton; //매뉴얼
	
	/**
	 * Launching intent, handed back unchanged as the result data.
	 */
	private Intent intent = null;
	
	/**
	 * Most recent dialog shown when FileUtils.openPdfFile fails; each failure replaces it.
	 */
	MessageDialog popupDialog = null;

	/* (non-Javadoc)	
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.centerfragment);

		intent = getIntent();
		// Returns the launching intent with RESULT_OK however this screen is left, including
		// through the home button; a result set once finishing has begun would not be delivered.
		setResult(RESULT_OK, intent);

		//메인 아이콘
		noticeButton = (MarkerButton)findViewById(R.id.bt_notice); //공지사항
		noticeButton.setOnClickListener(this);
		searchFaqButton = (MarkerButton)findViewById(R.id.bt_searchfaq);  //이용안내
		searchFaqButton.setOnClickListener(this);
		
		manualButton = (MarkerButton)findViewById(R.id.bt_manual);  //매뉴얼
		manualButton.setOnClickListener(this);

		//home button
		MarkerButton homeButton = (MarkerButton) findViewById(R.id.bt_home); //home button
		homeButton.setOnClickListener(this);
		
		currentIndex = getIntent().getIntExtra("FragmentIndex", 0);
		// The buttons' selected styling is applied only by onClick, not here.
		showFragment(currentIndex);

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Replaces whatever fragment is in the container with a new instance, so fragment state is not
	 * kept between switches; commit schedules the swap rather than running it at once.
	 */
	public void showFragment(int index) {
		Fragment f = createFragment(index);
		
		android.support.v4.app.FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.ll_centerfragment, f);
		ft.commit();
		
	}
	
    /**
     * Maps 0, 1 and 2 to NoticeFragment, FaqFragment and QnaFragment. Any other index returns
     * null.
     */
    public Fragment createFragment(int clickIndex) {
    	Fragment f = null;
    	switch(clickIndex) {
    	case 0:
    		f = new NoticeFragment();
    		break;
    	case 1:	
    		f = new FaqFragment();
    		break;
    	case 2:
    		f = new QnaFragment();
    		break;
        }
		return f;
    }
    
    /**
     * Selected style is the btn_select background with white text; deselectButton restores
     * btn_default with gray #898989 text, and onClick always pairs one select with deselecting the
     * other two buttons.
     */
    public void selectButton(Button btn) {
        btn.setSelected(true);
		btn.setBackgroundResource(R.drawable.btn_select);
		btn.setTextColor(Color.parseColor("#ffffff"));
    }

    public void deselectButton(Button btn) {
    	btn.setSelected(false);
        btn.setBackgroundResource(R.drawable.btn_default);
		btn.setTextColor(Color.parseColor("#898989"));
    }
    
    @Override
    public void onClick(View v)
    {
    	switch (v.getId())
    	{    	
    	case R.id.bt_notice: // 공지사항 
    		selectButton(noticeButton);
    		deselectButton(manualButton);
    		deselectButton(searchFaqButton);
    		currentIndex = 0;
    		showFragment(currentIndex);
    		break;
    	case R.id.bt_searchfaq: // 이용안내 
    		selectButton(searchFaqButton);
    		deselectButton(noticeButton);
    		deselectButton(manualButton);
    		currentIndex = 1;
    		showFragment(currentIndex);
    		break;
    	case R.id.bt_manual: // 매뉴얼
    		// The PDF lives under external storage at smartgolf/manual.pdf and is written from
    		// R.raw.manual only when that file is not already there, so an existing copy is reused
    		// as is.
    		String targetFile = Environment.getExternalStorageDirectory() + "/smartgolf" + "/manual.pdf";
    		
    		if (!FileUtils.isExistingFile(targetFile)) {
    			targetFile = FileUtils.writeStreamToFile(targetFile, appContext.getResources().openRawResource(R.raw.manual));
    		}
    		
    		// A null path here means the copy from the raw resource failed, so the user gets a
    		// toast and no viewer is tried.
    		if (targetFile == null) {
    			ToastHelper.getInstance(appContext).show(R.string.toast_app_move_uri_wrong);
    			return;
    		}
    		
    		// A false result from openPdfFile leads to an info dialog whose only button closes it
    		// through CenterDialogCloseListener.
    		if( !FileUtils.openPdfFile(appContext, targetFile) ) {
    			popupDialog = new MessageDialog(this, R.string.popup_info_title, R.string.popup_pdf_view_disable_msg, R.string.btn_confirm, new CenterDialogCloseListener(this));
    			popupDialog.show();
    		}
    		break;
    	case R.id.bt_home: //home button
    		finish();
    		break;
    	}
    }

}
