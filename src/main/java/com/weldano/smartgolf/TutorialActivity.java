/*
 * Runs a four-page image tutorial: a ViewPager backed by TutorialPagerAdapter, a row of dot
 * indicators with one view inflated per tutorial image, and a start button. pageImages is filled
 * first in onCreate, and its size fixes how many dots exist and which page counts as last.
 * TutorialPageChangeListener is given this activity, and updatePageIndicator is the
 * package-visible method that lights the matching dot and swaps the bottom bar for the start
 * button.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldano.smartgolf.ui.MarkerButton;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends FragmentActivity{
	
	private MarkerButton startButton;
	private RelativeLayout bottomLayout;
	private LinearLayout pageContainer;
	private ImageView[] pageNavis = null;
	private ViewPager pager; 
	ImageView pageImage;
	SharedPreferences prefs;
	Context context = null;
	List<Integer> pageImages = new ArrayList<Integer>(); 
	private View.OnClickListener startClickListener = new TutorialStartClickListener(
			this);

	/**
	 * Turns every dot off, then lights the one at index, which must lie in 0..pageImages.size()-1
	 * or the array access throws. With four images, index 3 hides bottomLayout and shows
	 * startButton, while indices 0 to 2 do the reverse.
	 */
	void updatePageIndicator(int index) {
		for (int i = 0; i < pageImages.size(); i++) {
			pageNavis[i].setBackgroundResource(R.drawable.page_navi_off);
		}
		pageNavis[index].setBackgroundResource(R.drawable.page_navi_on);
		if (index == pageImages.size() - 1) {
			bottomLayout.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
		else {
			bottomLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tutorial_activity);
		BaseApplication.checkedFlag = false;
		context = this;

		pageImages.add(R.drawable.tutorial_01);
		pageImages.add(R.drawable.tutorial_02);
		pageImages.add(R.drawable.tutorial_03);
		pageImages.add(R.drawable.tutorial_04);
		// The array is sized from pageImages here, so every image must be added above this line;
		// an image added later would make the size() loops run past the array's end.
		pageNavis = new ImageView[pageImages.size()];

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

		LayoutInflater inflater = LayoutInflater.from(context);
		pageContainer = (LinearLayout) findViewById(R.id.ll_page);
		for (int i = 0; i < pageImages.size(); i++) {
			View view = inflater.inflate(R.layout.inflate_page, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_navi);
			imageView.setBackgroundResource(R.drawable.page_navi_off);
			pageNavis[i] = imageView;
			pageContainer.addView(view);
		}
		// Lights the first dot to match the pager's opening page before any page change has
		// arrived.
		pageNavis[0].setBackgroundResource(R.drawable.page_navi_on);
		
		startButton = (MarkerButton) findViewById(R.id.bt_start);
		startButton.setOnClickListener(startClickListener); 
		
		
		pager = (ViewPager) findViewById(R.id.pager);

		// The adapter gets both this activity and the application context.
		TutorialPagerAdapter adapter = new TutorialPagerAdapter(this,
				this.getApplicationContext());
		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(new TutorialPageChangeListener(this));
	}
	
	

}
