/*
 * Hosts the tutorial pages in rlayout_target, starting at frame 1 page 0. The page fragments move
 * the flow through the implemented callbacks: onConfirm, onNextRequested and
 * onCourseSelectRequested jump to frames 1, 2 and 3, and changePage goes to any frame. Leaving
 * through frame 0 finishes with result 1211. close() records the tutorial as read and finishes
 * with 1212. Back presses go to a registered TutorialBackListener when one is set.
 */
package com.weldano.smartgolf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

public class NewTutorialActivity extends android.support.v4.app.FragmentActivity 
	implements ActionCallback, PageChangeListener, TutorialNextListener, CourseSelectListener, TutorialCloser {

    private SharedPreferences preferences;
    private TutorialBackListener listener;
	
    /*
     * (non-Javadoc)
     * @see com.weldano.smartgolf.PageChangeListener#changePage(int, int)
     */
	@Override
	public void changePage(int frameNo, int pageNo) {
		// Frame 0 never reaches showTutorialPage from here; it ends the activity with result 1211.
		if (frameNo == 0) {
			setResult(1211);
			finish();
		}
		else {
			showTutorialPage(frameNo, pageNo);
		}
	}
	
	/**
	 * Once a listener is set, it takes over every back press; passing null restores default back
	 * handling.
	 */
	public void setListener(TutorialBackListener listener) {		
		this.listener = listener;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.weldano.smartgolf.ActionCallback#onConfirm()
	 */
	@Override
	public void onConfirm() {
		showTutorialPage(1,0);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.weldano.smartgolf.TutorialNextListener#onNextRequested()
	 */
	@Override
	public void onNextRequested() {
		showTutorialPage(2,0);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.weldano.smartgolf.CourseSelectListener#onCourseSelectRequested()
	 */
	@Override
	public void onCourseSelectRequested() {
		showTutorialPage(3,0);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.weldano.smartgolf.TutorialCloser#close()
	 */
	@Override
	public void close() {
	    // Stores "ReadTuto" = "Y" in default preferences, the key SplashActivity reads; commit
	    // writes synchronously, so the flag is saved before finish.
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("ReadTuto", "Y");
	    editor.commit();
		
		setResult(1212);
		finish();
	}
	
    @Override
    public void onBackPressed() {
    	if (listener != null) {
    		listener.handleBack();
    	}
    	else {
    		super.onBackPressed();
    	}
    }
				
	/**
	 * frameNo must be 0 to 3; any other value leaves child null and setArguments throws. pageNo
	 * reaches the fragment as the "m_page" argument, and each call replaces the previous page.
	 */
	private void showTutorialPage(int frameNo, int pageNo) {
		Fragment child = null;
		if (frameNo == 0) child = new TutorialFragment();
		else if (frameNo == 1) child = new TutorialPageOneFragment();
		else if (frameNo == 2) child = new TutorialPageTwoFragment();
		else if (frameNo == 3) child = new TutorialLastFragment();
		
		Bundle args = new Bundle();
		args.putInt("m_page", pageNo);
		child.setArguments(args);
		
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.rlayout_target, child);
		ft.commit();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tutorial_activity);
		
        // Must be set before close() can run, as close() edits it without a null check.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
		showTutorialPage(1, 0);
	}

}
