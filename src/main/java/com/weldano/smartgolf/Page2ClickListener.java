/*
 * Shows tutorial page 2 on the held TutorialLastFragment when the attached view is tapped.
 */
package com.weldano.smartgolf;

import android.view.View;

class Page2ClickListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	Page2ClickListener(TutorialLastFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showPage(2);
	}
}
