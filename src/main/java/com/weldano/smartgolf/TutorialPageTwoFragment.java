/*
 * Runs a seven-page interactive tutorial in one inflated layout, showing one page layout at a time
 * and starting at the "m_page" argument. Later pages offer groups of option frames, each paired
 * with an indicator frame, and a single onClick dispatched by view id marks the tapped option and
 * its indicator as selected; one option per group also advances to the next page. Back presses
 * arrive through handleBack once onAttach registers with the host: they step back a page, or on
 * the first page call changePage(1, 2). The set-course button passes control to the host's
 * CourseSelectListener.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TutorialPageTwoFragment extends Fragment implements View.OnClickListener, TutorialBackListener {
    private LinearLayout page01Layout; // PAGE 1
    /**
     * Shown only together with the last page, index 6.
     */
    private RelativeLayout clickIconLayout; // 네모 칸 클릭 부분 

    // PAGE 2 ~ 7
    private RelativeLayout page02Layout, page03Layout, page04Layout, page05Layout, page06Layout, page07Layout;

    // 핀(page2)
    private FrameLayout pin01Frame, pin02Frame, pin03Frame;
    /**
     * Each indicator group mirrors the option group of the same page in order: left follows option
     * 01, middle 02 and right 03, with pin tracking pin, way tracking green, space tracking
     * distance, voice tracking voice and connection tracking connection.
     */
    private FrameLayout pinLeftFrame, pinMiddleFrame, pinRightFrame;

    // 그린(page3)
    private FrameLayout green01Frame, green02Frame, green03Frame;
    private FrameLayout wayLeftFrame, wayMiddleFrame, wayRightFrame;

    // distance(page4)
    private FrameLayout distance01Frame, distance02Frame;
    private FrameLayout spaceLeftFrame, spaceRightFrame;
    
    // 보이스(page5)
    private FrameLayout voice01Frame, voice02Frame;
    private FrameLayout voiceLeftFrame, voiceRightFrame;
    
    // connection(page6)
    private FrameLayout connection01Frame, connection02Frame;
    private FrameLayout connectionLeftFrame, connectionRightFrame;

    private Button page01NextButton;
    private Button setCourseButton;

    public PageChangeListener pageChangeListener;
    public CourseSelectListener courseSelectListener;
    
    /**
     * Index of the visible page, 0 to 6; index n shows the layout numbered n+1, so index 1 shows
     * page02Layout.
     */
    private int currentPage = 0;

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.new_tutorial_fragment02, null);
        // The fragment must be created with an arguments bundle; a missing "m_page" key starts at
        // index 0.
        currentPage = getArguments().getInt("m_page", 0);

        initViews(fragment);

        // Must follow initViews, which assigns the layouts that showPage toggles.
        showPage(currentPage);

        return fragment;
    }

    private void initViews(View fragment) {

        pinLeftFrame = (FrameLayout)fragment.findViewById(R.id.fl_pin_l);
        pinMiddleFrame = (FrameLayout)fragment.findViewById(R.id.fl_pin_m);
        pinRightFrame = (FrameLayout)fragment.findViewById(R.id.fl_pin_r);

        wayLeftFrame = (FrameLayout)fragment.findViewById(R.id.fl_way_l);
        wayMiddleFrame = (FrameLayout)fragment.findViewById(R.id.fl_way_m);
        wayRightFrame = (FrameLayout)fragment.findViewById(R.id.fl_way_r);

        spaceLeftFrame = (FrameLayout)fragment.findViewById(R.id.fl_space_l);
        spaceRightFrame = (FrameLayout)fragment.findViewById(R.id.fl_space_r);

        voiceLeftFrame = (FrameLayout)fragment.findViewById(R.id.fl_voice_l);
        voiceRightFrame = (FrameLayout)fragment.findViewById(R.id.fl_voice_r);

        connectionLeftFrame = (FrameLayout)fragment.findViewById(R.id.fl_connection_l);
        connectionRightFrame = (FrameLayout)fragment.findViewById(R.id.fl_connection_r);

        // 이미지 초기값 선언
        pinLeftFrame.setSelected(true);
        // These indicator defaults match the option defaults set further down: pin01, green01,
        // distance02, voice01 and connection02, which give left, left, right, left and right.
        pinMiddleFrame.setSelected(false);
        pinRightFrame.setSelected(false);

        wayLeftFrame.setSelected(true);
        wayMiddleFrame.setSelected(false);
        wayRightFrame.setSelected(false);

        spaceLeftFrame.setSelected(false);
        spaceRightFrame.setSelected(true);

        voiceLeftFrame.setSelected(true);
        voiceRightFrame.setSelected(false);

        connectionLeftFrame.setSelected(false);
        connectionRightFrame.setSelected(true);

        page01Layout = (LinearLayout)fragment.findViewById(R.id.lLayout_page01);
        
        // PAGE 2 ~ 7
        page02Layout = (RelativeLayout)fragment.findViewById(R.id.rLayout_page02);
        page03Layout = (RelativeLayout)fragment.findViewById(R.id.rLayout_page03);
        page04Layout = (RelativeLayout)fragment.findViewById(R.id.rLayout_page04);
        page05Layout = (RelativeLayout)fragment.findViewById(R.id.rLayout_page05);
        page06Layout = (RelativeLayout)fragment.findViewById(R.id.rLayout_page06);
        page07Layout = (RelativeLayout)fragment.findViewById(R.id.rLayout_page07);
        
        clickIconLayout = (RelativeLayout)fragment.findViewById(R.id.rLayout_clickIcon);
        
        // 핀(page2)
        pin01Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_pin01);
        pin02Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_pin02);
        pin03Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_pin03);

        // 그린(page3)
        green01Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_green01);
        green02Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_green02);
        green03Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_green03);

        // distance(page4)
        distance01Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_distance01);
        distance02Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_distance02);
        
        // 보이스(page5)
        voice01Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_voice01);
        voice02Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_voice02);
        
        // connection(page6)
        connection01Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_connection01);
        connection02Frame = (FrameLayout)fragment.findViewById(R.id.fLayout_connection02);
        
        // 초기 선택값 설정 시작
        pin01Frame.setSelected(true);
        green01Frame.setSelected(true);
        // Each default is an option that does not advance, so the advancing choice on every page
        // starts unselected.
        distance02Frame.setSelected(true);
        voice01Frame.setSelected(true);
        connection02Frame.setSelected(true);
        // 초기 선택값 설정 끝
        
        
        page01NextButton = (Button)fragment.findViewById(R.id.btn_page01_next);
        setCourseButton = (Button)fragment.findViewById(R.id.btn_setCource);
        
        // Both buttons share this fragment's onClick with the option frames, which tells them
        // apart by view id.
        page01NextButton.setOnClickListener(this);
        setCourseButton.setOnClickListener(this);
       
        // 핀(page2)
        pin01Frame.setOnClickListener(this);
        pin02Frame.setOnClickListener(this);
        pin03Frame.setOnClickListener(this);

        // 그린(page3)
        green01Frame.setOnClickListener(this);
        green02Frame.setOnClickListener(this);
        green03Frame.setOnClickListener(this);

        // distance(page4)
        distance01Frame.setOnClickListener(this);
        distance02Frame.setOnClickListener(this);
        
        // 보이스(page5)
        voice01Frame.setOnClickListener(this);
        voice02Frame.setOnClickListener(this);
        
        // connection(page6)
        connection01Frame.setOnClickListener(this);
        connection02Frame.setOnClickListener(this);
    }
    
    /**
     * Hides all seven page layouts and the click icon, then shows the layout for the given index;
     * index 6 also shows the click icon, and any value outside 0 to 6 leaves everything hidden.
     */
    private void showPage(int page){
    	currentPage = page;
    
        page01Layout.setVisibility(View.GONE);
        page02Layout.setVisibility(View.GONE);
        page03Layout.setVisibility(View.GONE);
        page04Layout.setVisibility(View.GONE);
        page05Layout.setVisibility(View.GONE);
        page06Layout.setVisibility(View.GONE);
        page07Layout.setVisibility(View.GONE);
        clickIconLayout.setVisibility(View.GONE);
        
    	if(page == 0){
        	page01Layout.setVisibility(View.VISIBLE);
        }else if(page == 1){
        	page02Layout.setVisibility(View.VISIBLE);
        }else if(page == 2){
            page03Layout.setVisibility(View.VISIBLE);
        }else if(page == 3){
            page04Layout.setVisibility(View.VISIBLE);
        }else if(page == 4){
        	page05Layout.setVisibility(View.VISIBLE);
        }else if(page == 5){
        	page06Layout.setVisibility(View.VISIBLE);
        }else if(page == 6){
        	page07Layout.setVisibility(View.VISIBLE);
        	clickIconLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void handleBack(){
        if(currentPage == 0){
            // Example: back on index 3 shows index 2; showPage resets no selection, so the options
            // chosen earlier stay marked and tapping the advancing one moves forward again.
            pageChangeListener.changePage(1, 2);
        }else if(currentPage > 0){
            showPage(currentPage - 1);
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // These casts are unguarded. The host must be a NewTutorialActivity that implements both
        // CourseSelectListener and PageChangeListener, or attaching throws ClassCastException.
        // setListener registers this fragment for back handling.
        NewTutorialActivity host = (NewTutorialActivity)activity;
        host.setListener(this);
        courseSelectListener = (CourseSelectListener)activity;
        pageChangeListener = (PageChangeListener)activity;
    }

    @Override
    public void onClick(View v) {
		// In each case, every option in the tapped group and its matching indicator are set, so
		// after any tap exactly one option and one indicator in that group are selected; other
		// groups are left untouched, and unlisted ids fall through to default.
		switch (v.getId()) {
		case R.id.btn_page01_next:
			// Leaves the intro layout for index 1, page02Layout.
			showPage(1);
			break;
			
		// Marks the option without leaving the page; in this group only pin02 advances.
		case R.id.fLayout_pin01:
			pin01Frame.setSelected(true);
        	pin02Frame.setSelected(false);
        	pin03Frame.setSelected(false);
        	pinLeftFrame.setSelected(true);
        	pinMiddleFrame.setSelected(false);
        	pinRightFrame.setSelected(false);
			break;

		case R.id.fLayout_pin02:
			pin01Frame.setSelected(false);
        	pin02Frame.setSelected(true);
        	pin03Frame.setSelected(false);
        	pinLeftFrame.setSelected(false);
        	pinMiddleFrame.setSelected(true);
        	pinRightFrame.setSelected(false);
        	
        	// pin02 is this group's advancing choice; index 2 shows page03Layout.
        	showPage(2);
        	break;
        	
		case R.id.fLayout_pin03:
			pin01Frame.setSelected(false);
        	pin02Frame.setSelected(false);
        	pin03Frame.setSelected(true);
        	pinLeftFrame.setSelected(false);
        	pinMiddleFrame.setSelected(false);
        	pinRightFrame.setSelected(true);
			break;
			
		case R.id.fLayout_green01:
			green01Frame.setSelected(true);
			green02Frame.setSelected(false);
			green03Frame.setSelected(false);

			wayLeftFrame.setSelected(true);
			wayMiddleFrame.setSelected(false);
			wayRightFrame.setSelected(false);
			break;

		// In the green group only green02 advances, to index 3; green01 and green03 just mark
		// their option.
		case R.id.fLayout_green02:
			green01Frame.setSelected(false);
			green02Frame.setSelected(true);
			green03Frame.setSelected(false);
			
			wayLeftFrame.setSelected(false);
			wayMiddleFrame.setSelected(true);
			wayRightFrame.setSelected(false);
			
            showPage(3);
			
			break;

		case R.id.fLayout_green03:
			green01Frame.setSelected(false);
			green02Frame.setSelected(false);
			green03Frame.setSelected(true);
			
			wayLeftFrame.setSelected(false);
			wayMiddleFrame.setSelected(false);
			wayRightFrame.setSelected(true);
			break;

		// Unlike the pin and green groups, here the first option advances, to index 4; distance02
		// only marks.
		case R.id.fLayout_distance01:
			distance01Frame.setSelected(true);
			distance02Frame.setSelected(false);
			
			spaceLeftFrame.setSelected(true);
			spaceRightFrame.setSelected(false);
			
			showPage(4);
			break;
			
		case R.id.fLayout_distance02:
			distance01Frame.setSelected(false);
			distance02Frame.setSelected(true);
			
			spaceLeftFrame.setSelected(false);
			spaceRightFrame.setSelected(true);
			break;
			
		case R.id.fLayout_voice01:
			voice01Frame.setSelected(true);
			voice02Frame.setSelected(false);
			
			voiceLeftFrame.setSelected(true);
			voiceRightFrame.setSelected(false);
			break;
			
		// voice02 advances to index 5; voice01 only marks.
		case R.id.fLayout_voice02:
			voice01Frame.setSelected(false);
			voice02Frame.setSelected(true);

			voiceLeftFrame.setSelected(false);
			voiceRightFrame.setSelected(true);

			showPage(5);

			break;

		// connection01 advances to index 6, the last page, which also shows clickIconLayout;
		// connection02 only marks.
		case R.id.fLayout_connection01:
			connection01Frame.setSelected(true);
			connection02Frame.setSelected(false);
			
			connectionLeftFrame.setSelected(true);
			connectionRightFrame.setSelected(false);

			showPage(6);
			break;
		
		case R.id.fLayout_connection02:
			connection01Frame.setSelected(false);
			connection02Frame.setSelected(true);
			
			connectionLeftFrame.setSelected(false);
			connectionRightFrame.setSelected(true);
			break;
		case R.id.btn_setCource:
			// Hands control to the host; this fragment does not change its page here.
			courseSelectListener.onCourseSelectRequested();
			break;

		default:
			break;
		}
	}

}
