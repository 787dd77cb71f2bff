package com.weldano.smartgolf;

import android.view.View;

/**
 * Button on the fourth tutorial page moves to page index 4.
 */
class Page4ClickListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	Page4ClickListener(TutorialLastFragment arg1) {
		super();
		this.fragment = arg1;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPage(4);
	}
}
