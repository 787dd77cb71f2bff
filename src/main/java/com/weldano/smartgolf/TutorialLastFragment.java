/*
 * Runs a five-page tutorial by switching page layouts on and off. onCreateView binds the views and
 * shows the page given in the arguments, each page's next button moves on through its own
 * listener, and handleBack steps back until page 0 hands control to the host. onAttach treats the
 * host as a NewTutorialActivity that is also a TutorialCloser and a PageChangeListener.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Five-page tutorial screen. currentPage (0 to 4) selects the page layout that is shown, and the
 * back key walks it backwards.
 */
public class TutorialLastFragment extends Fragment implements TutorialBackListener {

	private RelativeLayout mainLayout;
	private RelativeLayout page1Layout, page2Layout, page3Layout, page4Layout, page5Layout;
	/**
	 * The second page's next control is a LinearLayout, so the cast in bindViews must match that
	 * layout type.
	 */
	private LinearLayout nextButton2;
	
	private Button nextButton1, nextButton3, nextButton4, nextButton5;
	private TextView tutorialMsg, endMsg;
	/**
	 * Index of the page shown. Only onCreateView and showPage write it.
	 */
	private int currentPage = 0;

	/**
	 * Both are set from the host in onAttach. handleBack uses pageChangeListener on page 0.
	 */
	public TutorialCloser closer;
	public PageChangeListener pageChangeListener;
	
	private void bindViews(View v) {
		mainLayout = (RelativeLayout)v.findViewById(R.id.rLayout_main);
		page1Layout = (RelativeLayout)v.findViewById(R.id.rLayout_page01);
		page2Layout = (RelativeLayout)v.findViewById(R.id.rLayout_page02);
		page3Layout = (RelativeLayout)v.findViewById(R.id.rLayout_page03);
		page4Layout = (RelativeLayout)v.findViewById(R.id.rLayout_page04);
		page5Layout = (RelativeLayout)v.findViewById(R.id.rLayout_page05);

		tutorialMsg = (TextView)v.findViewById(R.id.txtV_tutorial_msg01);
		endMsg = (TextView)v.findViewById(R.id.txtV_endMsg);
		
		// Re-parses the layout's own text as HTML so that markup in the string resource renders.
		tutorialMsg.setText(Html.fromHtml(tutorialMsg.getText().toString()));
		endMsg.setText(Html.fromHtml(endMsg.getText().toString()));

		nextButton1 = (Button)v.findViewById(R.id.btn_page01_next);
		nextButton2 = (LinearLayout)v.findViewById(R.id.btn_page02_next);
		nextButton3 = (Button)v.findViewById(R.id.btn_page03_next);
		nextButton4 = (Button)v.findViewById(R.id.btn_page04_next);
		nextButton5 = (Button)v.findViewById(R.id.btn_page05_next);
		
		// Pages 1 to 4 each get their own next listener, and the fifth button gets
		// TutorialFinishListener, which receives this fragment.
		nextButton1.setOnClickListener(new Page1ClickListener(this));
		nextButton2.setOnClickListener(new Page2ClickListener(this));
		nextButton3.setOnClickListener(new Page3ClickListener(this));
		nextButton4.setOnClickListener(new Page4ClickListener(this));
		nextButton5.setOnClickListener(new TutorialFinishListener(this));
		
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_tutorial_fragment03, null);
		
		// Starting page is read under the key "m_page", and is 0 when the key is absent.
		currentPage = getArguments().getInt("m_page", 0);
		
		// Views must be bound before showPage, which touches every page layout.
		bindViews(view);
		// Example: arguments with m_page 2 show page3Layout and mainLayout.
		showPage(currentPage);
		
		return view;
	}
	
	@Override
	public void handleBack() {
		// On the first page, back is handed to the host with (2, 6). Otherwise it steps back one
		// page.
		if (currentPage == 0){
			pageChangeListener.changePage(2, 6);
		} else if (currentPage > 0) {
			// Example: back on page 3 shows page 2. showPage updates currentPage, so repeated
			// presses reach 0 and then go to the host.
			showPage(currentPage - 1);	
		}
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If a cast fails the exception is only printed, and closer and pageChangeListener keep their earlier
		// values, null on first attach.
		try {
			((NewTutorialActivity)activity).setListener(this);
			// setListener has already passed this fragment, a TutorialBackListener, to the host.
			// The two casts here then read the host as closer and as page listener.
			closer = (TutorialCloser)activity;
			pageChangeListener = (PageChangeListener)activity;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides every page, then shows only the requested one. Pages 1 and 2 also show mainLayout. A
	 * value outside 0 to 4 leaves everything hidden.
	 */
	public void showPage(int page) {
		// currentPage is set even for a value outside 0 to 4, so handleBack then starts from that
		// value.
		currentPage = page;
		
		// Hiding every layout first means that at most one page is visible after a switch.
		page1Layout.setVisibility(View.GONE);
		page2Layout.setVisibility(View.GONE);
		page3Layout.setVisibility(View.GONE);
		page4Layout.setVisibility(View.GONE);
		page5Layout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		
		if (page == 0) {
			page1Layout.setVisibility(View.VISIBLE);
		} else if (page == 1) {
			page2Layout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
		} else if (page == 2) {
			page3Layout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
		} else if (page == 3) {
			page4Layout.setVisibility(View.VISIBLE);
		} else if (page == 4) {
			page5Layout.setVisibility(View.VISIBLE);
		} 

	}
}
