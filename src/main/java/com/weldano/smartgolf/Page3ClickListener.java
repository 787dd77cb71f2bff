package com.weldano.smartgolf;

import android.view.View;

/**
 * Button on the third tutorial page moves to page index 3.
 */
class Page3ClickListener implements View.OnClickListener {
	final TutorialFragment2 fragment;

	Page3ClickListener(TutorialFragment2 arg1) {
		super();
		this.fragment = arg1;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPage(3);
	}
}
