package com.weldano.smartgolf;

import android.view.View;

/**
 * Button on the second tutorial page moves to page index 2.
 */
class Page2ClickListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	Page2ClickListener(TutorialLastFragment arg1) {
		super();
		this.fragment = arg1;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPage(2);
	}
}
