/*
 * Shows a three-step tutorial in one inflated layout by toggling which of three page layouts is
 * visible, starting at the "m_page" argument. The first two next buttons step forward through
 * small listener classes that call showPage, and the third button hands control to the host's
 * TutorialNextListener. Back presses arrive through handleBack once onAttach registers this
 * fragment with the host; they step back one page, or on the first page ask the host to
 * changePage(0, 2).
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TutorialPageOneFragment extends Fragment implements TutorialBackListener {
    private LinearLayout page01Layout, page02Layout, page03Layout;
    private RelativeLayout batteryAreaLayout;
    private Button page01NextButton, page02NextButton, page03CourseSetButton;
    private TextView messageText;

    public TutorialNextListener nextListener;
    public PageChangeListener pageChangeListener;

    /**
     * Visible inner page, 0 to 2; showPage keeps it current so handleBack knows where to step back
     * from.
     */
    private int currentPage = 0;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.new_tutorial_fragment01, null);
        // The fragment must be created with an arguments bundle, since getArguments() is used
        // directly; a bundle without "m_page" starts at page 0.
        currentPage = getArguments().getInt("m_page", 0);
        
        initViews(fragment);

        // Must follow initViews, because showPage uses the layout fields it assigns.
        showPage(currentPage);

        return fragment;
    }

    private void initViews(View fragment) {
        page01Layout = (LinearLayout)fragment.findViewById(R.id.lLayout_page01);
        page02Layout = (LinearLayout)fragment.findViewById(R.id.lLayout_page02);
        page03Layout = (LinearLayout)fragment.findViewById(R.id.lLayout_page03);
        messageText = (TextView)fragment.findViewById(R.id.tv_ment);
        batteryAreaLayout = (RelativeLayout)fragment.findViewById(R.id.rLayout_bg_batteryArea);
        
        page01NextButton = (Button)fragment.findViewById(R.id.btn_page01_next);
        page02NextButton = (Button)fragment.findViewById(R.id.btn_page02_next);
        page03CourseSetButton = (Button)fragment.findViewById(R.id.btn_page03_courseSet);

        page01NextButton.setOnClickListener(new PageOneNextClickListener(this));
        page02NextButton.setOnClickListener(new PageTwoNextClickListener(this));
        page03CourseSetButton.setOnClickListener(new CourseSetClickListener(this));
    }

    @Override
    public void handleBack(){
        // Example: back on page 2 shows page 1, while on page 0 the host changes page instead; a
        // negative page matches neither branch and nothing happens.
        if(currentPage == 0){
            pageChangeListener.changePage(0, 2);
        }else if(currentPage > 0){
            showPage(currentPage - 1);
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // Registration with the host comes before the casts; if any cast fails the exception
            // is only printed, and the listener fields not yet assigned stay null.
            NewTutorialActivity host = (NewTutorialActivity)activity;
            host.setListener(this);
            nextListener = (TutorialNextListener)activity;
            pageChangeListener = (PageChangeListener)activity;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides all three pages and resets the message and battery area to visible before showing the
     * chosen page: page 0 hides the message, page 1 hides the battery area, and page 2 keeps both.
     * Any other value leaves every page hidden. INVISIBLE keeps the view's space in the layout.
     */
    public void showPage(int page){
        currentPage = page;
        
        page01Layout.setVisibility(View.GONE);
        page02Layout.setVisibility(View.GONE);
        page03Layout.setVisibility(View.GONE);

        messageText.setVisibility(View.VISIBLE);
        batteryAreaLayout.setVisibility(View.VISIBLE);

        if(page == 0){
            page01Layout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.INVISIBLE);
        }else if(page == 1){
            page02Layout.setVisibility(View.VISIBLE);
            batteryAreaLayout.setVisibility(View.INVISIBLE);
        }else if(page == 2){
            page03Layout.setVisibility(View.VISIBLE);
        }
    }

}
