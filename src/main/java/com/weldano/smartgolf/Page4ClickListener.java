/*
 * Shows tutorial page 4 on the held TutorialLastFragment when the attached view is tapped.
 */
package com.weldano.smartgolf;

import android.view.View;

class Page4ClickListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	Page4ClickListener(TutorialLastFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showPage(4);
	}
}
