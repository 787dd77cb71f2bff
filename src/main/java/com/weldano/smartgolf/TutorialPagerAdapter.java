/*
 * Pages the tutorial activity's pageImages into a ViewPager, one freshly inflated
 * tutorial_fragment per image resource. Each page view is its own key object, so isViewFromObject
 * compares by identity. Page state is neither saved nor restored.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

class TutorialPagerAdapter extends PagerAdapter {
	final TutorialActivity activity;
	private LayoutInflater inflater;

	public TutorialPagerAdapter(TutorialActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.pageImages.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(View container, int position) {
		View view = inflater.inflate(R.layout.tutorial_fragment, null);
		// activity.pageImage is overwritten on every instantiation, so it refers to the page
		// created last, which the pager may build ahead of the one on screen.
		activity.pageImage = (ImageView)view.findViewById(R.id.iv_tuto);
		activity.pageImage.setBackgroundResource(activity.pageImages.get(position));
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}
}
