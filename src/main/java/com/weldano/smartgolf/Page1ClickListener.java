package com.weldano.smartgolf;

import android.view.View;

/**
 * Button on the first tutorial page moves to page index 1.
 */
class Page1ClickListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	Page1ClickListener(TutorialLastFragment arg1) {
		super();
		this.fragment = arg1;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPage(1);
	}
}
