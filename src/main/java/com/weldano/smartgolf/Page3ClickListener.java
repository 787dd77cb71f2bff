package com.weldano.smartgolf;

import android.view.View;

/**
 * Button on the third tutorial page moves to page index 3.
 */
class Page3ClickListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	Page3ClickListener(TutorialLastFragment arg1) {
		super();
		this.fragment = arg1;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPage(3);
	}
}
