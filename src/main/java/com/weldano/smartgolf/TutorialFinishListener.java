/*
 * Forwards a tap to close() on the fragment's closer, so the effect depends on which
 * TutorialCloser is assigned there.
 */
package com.weldano.smartgolf;

import android.view.View;

class TutorialFinishListener implements View.OnClickListener {
	final TutorialLastFragment fragment;

	TutorialFinishListener(TutorialLastFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.closer.close();
	}
}
